// Stand-in for the Zhsim power helper com.zhsim.pow.ZhPower (vendor jar, not served by any registry; called by com.talnelin.api.cls.RfidPower). Only the members the app calls; off-device there is no pin, port or module to switch; used as a field type only.
package com.zhsim.pow;

public class ZhPower {
}
