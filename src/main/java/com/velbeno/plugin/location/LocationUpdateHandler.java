package com.velbeno.plugin.location;

/*************************************************
 *
 * 位置更新处理
 *
 */
interface LocationUpdateHandler {
}
