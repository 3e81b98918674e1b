package com.milerio.trans;

/**
 * The i6310 reader library under its older package name.
 */
public class UHFLib extends com.milerio.selderix6310.trans.UHFLib {
}
