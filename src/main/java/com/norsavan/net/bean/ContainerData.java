/*
 * Groups unload container entries with a list of BatchDetail records in public fields; both lists
 * are null until assigned.
 */
package com.norsavan.net.bean;

import com.pelvono.UnloadContainerEntry;

import java.util.List;

public class ContainerData {
    public List<UnloadContainerEntry> containers;
    public List<BatchDetail> batchDetails;
}
