/*
 * Checks the MiPush path. The manifest must route the com.xiaomi.mipush.RECEIVE_MESSAGE action to
 * XiaomiPushReceiver. A pass-through message given straight to the receiver must end up as a
 * notification. A register command result carrying a token must lead to a server binding. runUntil
 * and shown come from PushJobsTest and poll until the condition holds, so the receiver's delays
 * pass inside them.
 */
package com.velbeno.gifshow.push.xiaomi;

import static com.velbeno.gifshow.push.PushJobsTest.runUntil;
import static com.velbeno.gifshow.push.PushJobsTest.shown;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class XiaomiPushReceiverTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The manifest hands MiPush's messages to the receiver; a pass-through message is shown; its register result binds the token after its five-second wait. */
  @Test public void passThroughIsShownAndRegisterResultBindsTheToken() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent message = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(context.getPackageName());
    // queryBroadcastReceivers reads the manifest's intent filters. Only the first match, index 0,
    // is compared, so XiaomiPushReceiver must come first for this action in the package.
    assertEquals(XiaomiPushReceiver.class.getName(), context.getPackageManager().queryBroadcastReceivers(message, 0).get(0).activityInfo.name);
    XiaomiPushReceiver receiver = new XiaomiPushReceiver();
    // The message content uses the same JSON fields as the other push tests, so it is parsed into
    // the same kind of push.
    receiver.onReceivePassThroughMessage(context, new MiPushMessage("{\"id\":\"mi-1\",\"title\":\"sent through mipush\",\"body\":\"open me\",\"uri\":\"kwai://home\"}"));
    runUntil(() -> shown("sent through mipush"));
    // The command is "register" with result code 0 and the token as its only argument.
    receiver.onReceiveRegisterResult(context, new MiPushCommandMessage("register", Collections.singletonList("mi-token"), 0));
    // Only the prefix "xiaomi:mi-token:" is matched, because the binding's tail is not fixed by
    // this test.
    runUntil(() -> api.server.pushBindings().stream().anyMatch(b -> b.startsWith("xiaomi:mi-token:")));
  }
}
