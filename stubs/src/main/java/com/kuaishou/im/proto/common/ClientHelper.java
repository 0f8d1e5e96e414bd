// Stand-in for the IM protocol's client description (com.kuaishou.im.proto.common.ClientHelper).
package com.kuaishou.im.proto.common;

public class ClientHelper {
}
