package com.tallevia.model.bag;

import java.io.Serializable;

/**
 * Pictures of a monitored bag (BagMonitoringPicActivity holds one; no member is read yet).
 */
public class BagMonitoringPicList implements Serializable {

    private static final long serialVersionUID = 1L;
}
