/*
 * Background task queued by SameFramePlayer.release: frees the native player, then nulls the
 * owner's mediaPlayer, and does nothing when that field is already null.
 */
package com.velbeno.gifshow.record.sameframe;

final class PlayerReleaser
    implements Runnable
{

    private final SameFramePlayer owner;

    @Override
    public final void run()
    {
        if (owner.mediaPlayer != null)
        {
            owner.mediaPlayer.release();
            owner.mediaPlayer = null;
        }
    }

    PlayerReleaser(SameFramePlayer player)
    {
        owner = player;
    }
}
