/*
 * A link span that takes its URL and colour from ColorURLSpan and keeps a TextLinkHandler; its
 * onClick passes the click only to VdsAgent.onClick, without calling the handler or the
 * superclass.
 */
package com.velbeno.gifshow.widget;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.util.ColorURLSpan;

class KSTextDisplayHandler$1
  extends ColorURLSpan
{
  final TextLinkHandler handler;

  KSTextDisplayHandler$1(TextLinkHandler handler, String url, String color)
  {
    super(url, color);
    this.handler = handler;
  }
  
  @Override
  @Instrumented
  public void onClick(View view)
  {
    VdsAgent.onClick(this, view);
  }
}
