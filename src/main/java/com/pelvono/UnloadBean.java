/*
 * Public-field container for one unload: source module, airport, flight number and dates, plus
 * lists of container entries and batch details.
 */
package com.pelvono;

import java.util.List;

public class UnloadBean {

	public String fromModule;
	public String airport;
	public String flightNo;
	public String flightDate;
	public String strFlightDate;
	public List<UnloadContainerEntry> containers;
	public List<BatchDetail> batchDetails;

	public static class BatchDetail {
		public String flightNo;
		public String remarks;
		public String transportUserId;
	}
}
