package com.tallevia.model.output;

/**
 * Result holder of a PW (cancel check-in) call; the outcome is carried by the returned ResultBean.
 */
public class PWOutputBean {


}
