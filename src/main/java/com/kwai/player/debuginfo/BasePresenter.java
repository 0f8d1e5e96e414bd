package com.kwai.player.debuginfo;

/**
 * Base of the debug overlay's view holders (VodViewHolder), whose fields their binders fill.
 */
abstract class BasePresenter {
}
