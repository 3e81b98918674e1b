/*
 * Process-wide static settings. Every URL is concatenated once, when the class initializes, from
 * ServiceHost, so assigning ServiceHost later changes neither HELP_CENTER, REST nor any endpoint;
 * they keep the address read at class load. App.onCreate overwrites the two vibration lengths with
 * the stored settings. Paths carrying {airport}, {flightNo} and {flightDate} are templates whose
 * placeholders the caller fills in, and paths ending in a slash are ready for a path segment to be
 * appended.
 */
package com.norsavan;

import java.util.Date;

/**
 * Settings of the app: the server address and the URLs built from it, the server time and the vibration lengths.
 * The server address is the setting {@code pdas.serviceHost} (a system property), this machine by default.
 */
public class PFConfig {

    /**
     * Read through System.getProperty once, during class initialization; when the property is
     * absent the local default is used.
     */
    public static String ServiceHost = System.getProperty("pdas.serviceHost", "http://127.0.0.1:8080");

    public static String HELP_CENTER = ServiceHost + "/pdas/help.html";

    /** Server time, set from /pdas/rest/user/time. */
    public static Date nowTime = new Date();

    /**
     * Defaults that hold only until App.onCreate replaces them with the PreUtils values.
     */
    public static int VIBRATOR_TIME = 1000;
    public static int VIBRATOR_LONG_TIME = 2000;

    private static final String REST = ServiceHost + "/pdas/rest";

    public static String TRANSPORT_CONTAINER = REST + "/flightContainer/transport";
    public static String FlightContainerQuery = REST + "/flightContainer/query/";
    public static String BagQueryContainerDetailByFlightNoAndFlightDate = REST + "/flightContainer/queryDetail/";
    /**
     * Placeholder template, not a usable URL until the three values are substituted.
     */
    public static String InstalledContainer = REST + "/flightContainer/queryInstalled/{airport}/{flightNo}/{flightDate}";

    public static String BagForceBind = REST + "/bagStatus/sortForceBind";
    public static String LoadBindBatch = REST + "/bagStatus/loadBindBatch";
    public static String LoadBindBatchInfo = REST + "/bagStatus/loadBindBatchInfo";
    public static String LoadBindCargo = REST + "/bagStatus/loadBindCargo";
    public static String UnLoadBindBatch = REST + "/bagStatus/unLoadBindBatch";
    public static String ContainerReplace = REST + "/bagStatus/containerReplace";
    public static String ContainerBagReplace = REST + "/bagStatus/containerBagReplace";

    public static String DamagedBindByBagNo = REST + "/bagFeature/damagedBind/";

    public static String QueryFlight = REST + "/flight/queryFlight/{airport}/{flightNo}/{flightDate}";
    public static String FlightQueryLoad = REST + "/flight/queryLoad/";
    public static String FlightQueryOutFlight = REST + "/flight/queryOutFlight/";

    public static String BagQueryPVGFlightNo = REST + "/bagInfo/queryOutFlightBags/";
    public static String BagIQueryFlightNo = REST + "/bagInfo/queryInFlightBags/";
    public static String BagQueryPVGDetailFlightNo = REST + "/bagInfo/queryTransferDetail";
    public static String QueryBagsByFlight = REST + "/bagInfo/queryByFlightIds/";
    public static String InstalledBagList = REST + "/bagInfo/queryInstalled/{airport}/{flightNo}/{flightDate}";
    public static String BagPogress = REST + "/bagInfo/queryProgress/{airport}/{flightNo}/{flightDate}";

    public static String SUPPLY_ARRIVAL_BAGS_BAG = REST + "/supply/supplyArrivalBags";

    /**
     * Built from ServiceHost directly, outside the /pdas/rest prefix the other endpoints share.
     */
    public static String UploadImage = ServiceHost + "/pdas/upload";
}
