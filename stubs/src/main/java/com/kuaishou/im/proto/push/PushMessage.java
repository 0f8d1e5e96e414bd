// Stand-in for the IM protocol's push message (com.kuaishou.im.proto.push.PushMessage).
package com.kuaishou.im.proto.push;

public class PushMessage {
}
