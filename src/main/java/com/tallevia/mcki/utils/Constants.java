/*
 * Collects the exact operation-name strings for remote service calls and the numeric error codes
 * with their message texts. Every field is public static but not final, so any code can reassign a
 * value while running and every later reader sees the change. Most service values are bare
 * operation names, while the block starting at SERVICE_GET_CWPerformanceData joins the prefix
 * EaiDaoWebservice and an operation with a dot. Error codes are int fields, and most pair by name
 * with a String field ending in _MSG.
 */
package com.tallevia.mcki.utils;

public class Constants {

	// WebService接口名
	public static String SERVICE_PCCKI_SMTP = "pcCkiSmpt";

	
	/**
	 * Each value must match the operation name exactly, including letter case, so changing one
	 * character changes which operation the name refers to.
	 */
	public static String SERVICE_LOGIN = "login";
	public static String SERVICE_LOGOUT = "logout";
	public static String SERVICE_UPDATE_MES_FLG = "updateMesFlg";

	/**
	 * queryTousuNewList
	 * */
	public static String SERVICE_QUERY_TOUSU_New_List = "queryTousuNewList";
	/**
	 * The two Zz list values differ only by the word New; a shared value would make both fields
	 * name the same operation.
	 */
	public static String SERVICE_QUERY_Zz_Psr_List = "queryZzPsrList";
	public static String SERVICE_QUERY_Zz_New_Psr_List = "queryZzNewPsrList";
	
	/**
	 * Candidate
	 * */
	public static String candidatePassenger = "CandidateInput";
	/**
	 * Unlike the SERVICE_ fields, this group uses mixed-case field names, and CandidateSortBean
	 * holds "CandidateUpgrade" rather than its own name, so trace a call by value, not by field
	 * name.
	 */
	public static String CandidateUpgSri = "CandidateUpgSri";
	public static String CandidateSort = "CandidateSort";
	public static String CandidateSortBean = "CandidateUpgrade";
	// PRINT信息
	public static String SERVICE_PRINT_PSR = "PrintPsr";
	/**
	 * The print and weather values start with a capital letter, like the Candidate group, while
	 * most SERVICE_ values start lower-case; keep the case as written.
	 */
	public static String SERVICE_RE_PRINT = "RePrint";
	public static String SERVICE_WEATHER = "Weather";

	public static String SERVICE_API_QEY="ApiInfoQuery";
	/**
	 * SERVICE_API_MOD starts lower-case while the query and update values around it start with a
	 * capital letter.
	 */
	public static String SERVICE_API_MOD="apiModify";
	public static String SERVICE_API_UPD="ApiInfoUpdate";
	
	public static String SERVICE_PSR_INFO="psrInfo";
	public static String SERVICE_AIR_ADJ_CONTENT="getAirAdjContent";
	public static String SERVICE_PRE_HBPU_OPTIONS="preHbpuOptions";
	
	/**
	 * These two fields carry no SERVICE_ prefix, and each holds its own field name as its value.
	 */
	public static String Pd4NameQuery = "Pd4NameQuery";
	public static String ShaBoardingQuery = "ShaBoardingQuery";
	public static String SERVICE_PU_PSR = "pu";
	public static String SERVICE_QUERY_TOU_SU = "queryTousu";// 投诉
	public static String SERVICE_QUERY_COMPLAIN_PSR = "queryComplainPsr";
	public static String SERVICE_QUERY_FLT_ZZ = "queryFltZz";
	public static String SERVICE_QUERY_FLT_VIP = "queryFltVip";// VIP
	public static String SERVICE_QUERY_STATION = "queryStation";
	// 机场地服服务接口
	public static String SERVICE_GET_VIP_INFO = "getVipInfo";
	public static String SERVICE_GET_SSINFO = "getSSInfo";
	public static String SERVICE_GET_SPEPSR_INFO = "getSpePsrInfo";
	public static String SERVICE_GET_SPEPSR_MESSAGE = "getSpePSRMessage";
	public static String SERVICE_CREW_INFO = "getCrewInfo";
	public static String SERVICE_CREW_FLT_INFO = "getCrewFltInfo";
	public static String SERVICE_FLT_LEG = "searchFlightLeg";
	/**
	 * SERVICE_FLIGHT_INFO has the same value, "queryFlightInfo", as SERVICE_QUERY_FLT_INFO further
	 * down; they are separate fields, so reassigning one leaves the other unchanged.
	 */
	public static String SERVICE_FLIGHT_INFO = "queryFlightInfo";
	public static String SERVICE_GET_SEAT_MAP = "GetSeatMap";
	public static String SERVICE_OP_NUM = "opNum";	
	/**
	 * GetFltDetail and GetSeatMap start with a capital letter, unlike the get... values around
	 * them.
	 */
	public static String SERVICE_FLIGHT_DETAIL = "GetFltDetail";
	public static String SERVICE_STA_INFO = "getAllStation";	

	/**
	 * The three detr values share a root, and the two longer ones extend it with ByBNOrSeatNo and
	 * ByName.
	 */
	public static String SERVICE_DETR = "detr";
	public static String SERVICE_DETR_BN = "detrByBNOrSeatNo";
	public static String SERVICE_DETR_NAME = "detrByName";
	
	public static String SERVICE_QUERY_AREA_STATION_DUTY = "queryAreaStationDuty";
	public static String SERVICE_QUERY_VIP_FLT_LIST = "queryVipFltList";
	public static String SERVICE_QUERY_VIP_FLT_LIST_ALL = "queryVipFltListAll";
	public static String SERVICE_QUERY_STATION_DUTY = "queryStationDuty";
	public static String SERVICE_QUERY_ADJ_SHEET = "queryAdjSheet";
	public static String SERVICE_QUERY_ADJ_CONTENT = "queryAdjContent";
	public static String SERVICE_QUERY_SEG_PSR_COUNT = "querySegPsrNum";	
	public static String SERVICE_ACCEPT_URES = "AcceptUres";
	
	public static String SERVICE_QUERY_TODAY_FLIGHT_INFO = "queryTodayFlightInfo";
	public static String SERVICE_QUERY_CREW_TODAY_FLT_INFO = "queryCrewTodayFltInfo";
	/**
	 * This is queryFlightLeg, which differs from the searchFlightLeg value held by SERVICE_FLT_LEG
	 * above.
	 */
	public static String SERVICE_QUERY_FLT_LEG = "queryFlightLeg";
	public static String SERVICE_QUERY_FLT_INFO = "queryFlightInfo";
	public static String SERVICE_QUERY_CREW_WEEK_FLT_INFO = "queryCrewWeekFltInfo";
	public static String SERVICE_QUERY_SPE_SER = "querySpeSer";
	public static String SERVICE_QUERY_SPESEREXTRA = "querySpeSerExtra";
	public static String SERVICE_QUERY_FLT_PSR = "queryFltPsr";
	public static String SERVICE_QUERY_FLT_PSR_INFO = "queryFltPsrInfo";
	public static String SERVICE_QUERY_MESSAGE = "queryMessage";
	
	public static String SERVICE_QUERY_SPEPSR = "querySpePsr";
	public static String SERVICE_ACCEPT_PSR = "AcceptPsr";
	public static String SERVICE_PW_PSR = "PWPsr";

	// EaiDaoWebservice接口
	public static String SERVICE_GET_CWPerformanceData = "EaiDaoWebservice.queryEaiCWPerformanceData";
	public static String SERVICE_GET_CrewQuarantine = "EaiDaoWebservice.queryEaiCrewQuarantine";
	public static String SERVICE_GET_CrewTrainCertificate = "EaiDaoWebservice.queryEaiCrewTrainCertificate";
	/**
	 * In this block the part after the dot always begins with queryEai, whatever the field name
	 * says, so splitting at the first dot gives the prefix and the operation.
	 */
	public static String SERVICE_GET_EAIAIRCREW = "EaiDaoWebservice.queryEaiAircrew";
	public static String SERVICE_GET_EAIAIRCREWTASK = "EaiDaoWebservice.queryEaiAircrewTask";
	public static String SERVICE_GET_EAIAIRLINENOTICE = "EaiDaoWebservice.queryEaiAirLineNotice";
	public static String SERVICE_GET_EAIAIRLINEPRICE = "EaiDaoWebservice.queryEaiAirLinePrice";
	public static String SERVICE_GET_EAIAIRPORTBASE = "EaiDaoWebservice.queryEaiAirport";
	public static String SERVICE_GET_EAIAIRPORTINFO = "EaiDaoWebservice.queryEaiAirportInfo";
	public static String SERVICE_GET_EAIAIRVIDEO = "EaiDaoWebservice.queryEaiAirVideo";
	public static String SERVICE_GET_EAIBACKUPCREW = "EaiDaoWebservice.queryEaiBackupCrew";
	public static String SERVICE_GET_EAIBASICCREWINFO = "EaiDaoWebservice.queryEaiBasicCrewInfo";
	public static String SERVICE_GET_EAIBUSINESSINFORM = "EaiDaoWebservice.queryEaiBusinessInform";
	public static String SERVICE_GET_EAICATERINGCOMPANY = "EaiDaoWebservice.queryEaiCateringCompany";
	public static String SERVICE_GET_EAICWZONGFEITIME = "EaiDaoWebservice.queryEaiCWZongFeiTime";
	public static String SERVICE_GET_EAIDUTYINFO = "EaiDaoWebservice.queryEaiDutyInfo";
	public static String SERVICE_GET_EAIEMERGENCY = "EaiDaoWebservice.queryEaiEmergency";
	public static String SERVICE_GET_EAIEMERGENCYSPREAD = "EaiDaoWebservice.queryEaiEmergencySpread";
	public static String SERVICE_GET_EAIEMPDIRECTORY = "EaiDaoWebservice.queryEaiEmpDirectory";
	public static String SERVICE_GET_EAIFILE = "EaiDaoWebservice.queryEaiFile";
	public static String SERVICE_GET_EAIFIVESTAR = "EaiDaoWebservice.queryEaiFiveStar";
	public static String SERVICE_GET_EAIFLIGHTINFO = "EaiDaoWebservice.queryEaiFlightInfo";
	public static String SERVICE_GET_EAIJOBINFO = "EaiDaoWebservice.queryEaiJobInfo";
	public static String SERVICE_GET_EAIKOUYUGUANGBO = "EaiDaoWebservice.queryEaiKouYuGuangBo";
	public static String SERVICE_GET_EAIPLANESAFENOTICE = "EaiDaoWebservice.queryEaiPlaneSafeNotice";
	public static String SERVICE_GET_EAIPOSITION = "EaiDaoWebservice.queryEaiPosition";
	public static String SERVICE_GET_EAIPROUTEDETAIL = "EaiDaoWebservice.queryEaiPRouteDetail";
	public static String SERVICE_GET_EAIPROUTENAME = "EaiDaoWebservice.queryEaiPRouteName";
	public static String SERVICE_GET_EAISERVICESPREAD = "EaiDaoWebservice.queryEaiServiceSpread";
	/**
	 * This value reads queryEaiGetStewardLogTemplate, which has a Get after the queryEai prefix
	 * that no other value in the block has.
	 */
	public static String SERVICE_GET_EAISTEWARD_LOG_TEMPLATE = "EaiDaoWebservice.queryEaiGetStewardLogTemplate";
	public static String SERVICE_GET_EAITRAINING = "EaiDaoWebservice.queryEaiTraining";
	public static String SERVICE_GET_EAIUSERINFO = "EaiDaoWebservice.queryEaiUserInfo";
	public static String SERVICE_GET_EAIWEIGHT = "EaiDaoWebservice.queryEaiWeight";
	/**
	 * From here the field names switch to mixed case after SERVICE_GET_, but the values keep the
	 * same prefix-dot-operation form.
	 */
	public static String SERVICE_GET_EaiCrewLanguage = "EaiDaoWebservice.queryEaiCrewLanguage";
	public static String SERVICE_GET_EaiCrewVisa = "EaiDaoWebservice.queryEaiCrewVisa";
	public static String SERVICE_GET_EaiDispatchers = "EaiDaoWebservice.queryEaiDispatchers";
	public static String SERVICE_GET_EaiFlyExperience = "EaiDaoWebservice.queryEaiFlyExperience";
	public static String SERVICE_GET_EaiFlyTechStd = "EaiDaoWebservice.queryEaiFlyTechStd";
	public static String SERVICE_GET_EaiInternationSkill = "EaiDaoWebservice.queryEaiInternationSkill";
	public static String SERVICE_GET_EaiJWGenJiInfo = "EaiDaoWebservice.queryEaiJWGenJiInfo";
	public static String SERVICE_GET_EaiLicense = "EaiDaoWebservice.queryEaiLicense";
	public static String SERVICE_GET_EaiMedicaRecords = "EaiDaoWebservice.queryEaiMedicaRecords";
	public static String SERVICE_GET_EaiPilotInspectRecord = "EaiDaoWebservice.queryEaiPilotInspectRecord";
	public static String SERVICE_GET_EaiReAndPuInfo = "EaiDaoWebservice.queryEaiReAndPuInfo";
	public static String SERVICE_GET_EaiRunEligibility = "EaiDaoWebservice.queryEaiRunEligibility";
	public static String SERVICE_GET_EaiTrainRecord = "EaiDaoWebservice.queryEaiTrainRecord";
	public static String SERVICE_GET_TechSkillInfo = "EaiDaoWebservice.queryEaiTechSkillInfo";
	
	/**
	 * A file name rather than an operation name; nothing in this class reads it.
	 */
	public static String STATION_PROP_FILE = "station.properties";
	
	// 其他
	public static String NONE = "none";

	/**
	 * Across this class the error codes are 1 to 7, 50 to 53, and -1, -21 and -22. No two fields
	 * share a value, so the number alone identifies the case. Code 1 has no matching message
	 * field.
	 */
	public static int ERROR_COMMON_CONFIG = 1;

	public static int ERROR_COMMON_SERVICE = 3; // 服务器链接失败，请重试
	public static int ERROR_COMMON_SERVICE_XMLPASER = 6; // 服务返回参数解析错误
	public static int ERROR_COMMON_SERVICE_EMPTY = 7; // 服务器没有返回数据

	/**
	 * Code 2 pairs with ERROR_COMMON_CONNECT_MSG below.
	 */
	public static int ERROR_COMMON_CONNECT = 2; // Socket连接失败,请重试
	
	public static int ERROR_COMMON_CONNECT_FAIL = -1; //暂未查到可用票号
	
	/**
	 * Code -21 has no message of its own. ERROR_COMMON_CONNECT_FAIL_MSG on the next line carries
	 * the same text as the inline comment on code -1.
	 */
	public static int ERROR_COMMON_CONNECT_FAIL2 = -21;
	public static String ERROR_COMMON_CONNECT_FAIL_MSG = "暂未查到可用票号";
	
	/**
	 * The int named closest to this message is ERROR_CONNECTION (53), but the two names differ
	 * after ERROR_, so nothing here ties them together.
	 */
	public static String ERROR_COMMON_CONNECTION_MSG = "连接MutiChnnel异常";

	/**
	 * The messages for code 3 and code 2 are the same text, so only the number tells a server
	 * failure from a socket failure.
	 */
	public static String ERROR_COMMON_SERVICE_MSG = "连接服务器超时，请检查您的网络设置，并重试";
	public static String ERROR_COMMON_CONNECT_MSG = "连接服务器超时，请检查您的网络设置，并重试";
	public static String ERROR_COMMON_PARAMETER_MSG = "输入参数错误";
	/**
	 * Pairs with ERROR_COMMON_PARAMETER_XML (50); the next line pairs with
	 * ERROR_COMMON_SERVICE_XMLPASER (6).
	 */
	public static String ERROR_COMMON_PARAMETER_XML_MSG = "参数的xml串解析错误";
	public static String ERROR_COMMON_SERVICE_XMLPASER_MSG = "服务结果的xml串解析错误";

	/**
	 * Message for code 7 (ERROR_COMMON_SERVICE_EMPTY). Unlike the texts for codes 3 and 2, it does
	 * not mention a timeout.
	 */
	public static String ERROR_COMMON_SERVICE_EMPTY_MSG = "链接服务器失败，请重试";
	
	/**
	 * Code 53 has no message field whose name starts ERROR_CONNECTION.
	 */
	public static int ERROR_CONNECTION = 53;
	public static int ERROR_COMMON_MALFORMEDURL = 5;
	/**
	 * Pairs with ERROR_COMMON_MALFORMEDURL (5).
	 */
	public static String ERROR_COMMON_MALFORMEDURL_MSG = "MalformedURL错误";

	/**
	 * Code 4 pairs with ERROR_COMMON_PARAMETER_MSG above.
	 */
	public static int ERROR_COMMON_PARAMETER = 4; // 参数错误

	public static int ERROR_COMMON_PARAMETER_XML = 50;// 参数不是xml串

	// *********************乘机人登记组件专用错误编号********************
	public static int ERROR_COMMON_LOGIN = 51;// 用户验证失败
	/**
	 * Codes 51 and 52, between the starred lines, each pair with the message field directly below
	 * them.
	 */
	public static String ERROR_COMMON_LOGIN_MSG = "用户验证失败";

	public static int ERROR_COMMON_SESSION = 52;// 用户信息校验失败
	public static String ERROR_COMMON_SESSION_MSG = "用户信息校验失败,请重新登录";
	// ************************************************************

	public static int ERROR_STATUS_FLIT_DETAIL = -22;// 航班状态查询失败
	/**
	 * Code -22 has two texts: this one for a failed flight-status query and the next for a failed
	 * parse of the result. Callers choose the text, since both share the code.
	 */
	public static String ERROR_STATUS_FLIT_DETAIL_MSG = "航班状态查询失败";
	public static String ERROR_STATUS_FLIT_DETAIL_ENCORY_MSG = "航班状态解析失败";

}
