/*
 * Reuses the waiting screen unchanged under a separate activity class.
 */
package com.velbeno.gifshow.activity;

public class WaitingPreviewProcessActivity extends WaitingActivity {
}
