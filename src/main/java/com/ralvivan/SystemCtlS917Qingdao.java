package com.ralvivan;

/**
 * Controller of the S917 (Qingdao, Android 8.1): its network control (PPPoE dial, DHCP, netcard);
 * the board names no peripheral handles, so those are not offered.
 */
final class SystemCtlS917Qingdao extends PppoeControl {
}
