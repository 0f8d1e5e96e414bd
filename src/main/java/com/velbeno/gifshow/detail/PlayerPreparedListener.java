/*
 * Completes preparation of one session on the manager. It ignores stale sessions and marks the
 * current one STATE_PREPARED, so resume and pause treat it as playable. It applies any surface
 * held during preparation, notifies the manager's prepared listener and starts playback if that
 * was requested while the manager is active.
 */
package com.velbeno.gifshow.detail;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {
  private final PhotoPlayerManager owner;
  private final PhotoPlayerManager.PlaySession session;

  PlayerPreparedListener(PhotoPlayerManager owner, PhotoPlayerManager.PlaySession session) {
    this.owner = owner;
    this.session = session;
  }

  @Override
  public final void onPrepared(IMediaPlayer mp) {
    PhotoPlayerManager owner = this.owner;
    PhotoPlayerManager.PlaySession session = this.session;
    try {
      if (session != owner.session) {
        return;
      }
      owner.session.state = PhotoPlayerManager.PlaySession.STATE_PREPARED;
      // A surface that is no longer valid is not applied but stays held.
      if (owner.surface != null && owner.surface.isValid()) {
        owner.player.setSurface(owner.surface);
        owner.surface = null;
      }

      if (owner.preparedListener != null) {
        owner.preparedListener.onPrepared(mp);
      }
      if (owner.pendingPlay && owner.active) {
        owner.start(session);
      }
    } catch (Exception ignored) {
    }
  }
}
