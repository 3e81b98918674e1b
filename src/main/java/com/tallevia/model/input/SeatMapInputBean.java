package com.tallevia.model.input;

/**
 * Seat-map query: the shared flight fields only; fromCity may be blank.
 */
public class SeatMapInputBean extends BaseInputBean {


}
