/*
 * Turns check-in requests into XML strings for the server and turns its XML or JSON replies back
 * into model beans. The format methods write an XML declaration and a root element around nodes
 * made by XmlUtil.buildNode. All of them except formatLogin, formatSigin and formatWeather also
 * add the stored username and password from the App preferences and a device id from getIMEI. The
 * parse methods either walk a ResultXml row by row with next() or read its meta values, then fill
 * or append to a bean or list passed in by the caller. Boarding stream text goes to BoardingParser
 * together with the station map. setContext must run before any method that calls getIMEI, because
 * getIMEI reads the static context and caches the id in a static field shared by every call.
 */
package com.tallevia.mcki.cki.client;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.norsavan.App;
import com.norsavan.util.CodeUtil;
import com.norsavan.util.DateUtils;
import com.tallevia.mcki.cki.model.FlightInfo;
import com.tallevia.mcki.cki.model.PsrInfo;
import com.tallevia.mcki.utils.BoardingParser;
import com.tallevia.mcki.utils.Encrypter;
import com.tallevia.mcki.utils.ResultXml;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.mcki.utils.XmlUtil;
import com.tallevia.model.bean.SmtpHostInfo;
import com.tallevia.model.bean.Station;
import com.tallevia.model.detr.TicketsModel2;
import com.tallevia.model.detr.ToursModel2;
import com.tallevia.model.detr.model.DetrListModel;
import com.tallevia.model.detr.model.DetrModel;
import com.tallevia.model.detr.model.TicketsModel;
import com.tallevia.model.detr.model.ToursModel;
import com.tallevia.model.input.AcceptPsrInputBean;
import com.tallevia.model.input.ApiInputBean;
import com.tallevia.model.input.ApiQueryInputBean;
import com.tallevia.model.input.ApiUpdateInput;
import com.tallevia.model.input.BCByBarCodeInputBean;
import com.tallevia.model.input.BCInputBean;
import com.tallevia.model.input.BoardingInputBean;
import com.tallevia.model.input.CandidateInput;
import com.tallevia.model.input.CandidateSortBean;
import com.tallevia.model.input.DetrInputBean;
import com.tallevia.model.input.FltDetailInputBean;
import com.tallevia.model.input.HbOptionsInputBean;
import com.tallevia.model.input.OpNumInputBean;
import com.tallevia.model.input.PUInputBean;
import com.tallevia.model.input.PWInvInputBean;
import com.tallevia.model.input.Pd4NameInputBean;
import com.tallevia.model.input.PsrDetailInputBean;
import com.tallevia.model.input.PsrInfoInputBean;
import com.tallevia.model.input.SeatMapInputBean;
import com.tallevia.model.input.UresInputBean;
import com.tallevia.model.output.AcceptPsrOutputBean;
import com.tallevia.model.output.ApiOutputBean;
import com.tallevia.model.output.DetrOutPutBean;
import com.tallevia.model.output.DetrTicketBean;
import com.tallevia.model.output.DetrTourBean;
import com.tallevia.model.output.FltDetailBean;
import com.tallevia.model.output.FltDetailOutputBean;
import com.tallevia.model.output.HbOptionsOutputBean;
import com.tallevia.model.output.OpNumOutputBean;
import com.tallevia.model.output.PRPsrBean;
import com.tallevia.model.output.PUOutputBean;
import com.tallevia.model.output.PsrDetailOutputBean;
import com.tallevia.model.output.PsrInfoOutputBean;
import com.tallevia.model.output.RePrintBean;
import com.tallevia.model.output.ReprintOutputBean;
import com.tallevia.model.output.SCOutBean;
import com.tallevia.model.output.UserBean;
import com.tallevia.model.output.WFOutPutBean;
import com.tallevia.model.output.WFWhetherBean;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 返回结果格式XML解析
 *
 */
public class ResultParser {
	/**
	 * Application context that getIMEI uses to reach the TelephonyManager. It is null until
	 * setContext is called, and no other method here reads it.
	 */
	private static Context context;
	/**
	 * Cached device id, starting empty. getIMEI queries the phone only while this value is null or
	 * blank. A failed lookup leaves it blank, so the next call tries again.
	 */
	private static String imei = "";

	/**
	 * Reads every remaining row of the reply and turns each one into a PsrInfo with fourteen text
	 * fields copied by tag name. It appends to outputBean's existing list and never clears it, so
	 * calling it twice with the same bean doubles the entries. The tag "TktNumber" is capitalised
	 * differently from the other tags, so the lookups must match the server's spelling exactly.
	 */
	public static void ParsePsrInfo(ResultXml xml, PsrInfoOutputBean outputBean) {
		while (xml.next()) {
			PsrInfo info = new PsrInfo();
			info.setPsrName(xml.getString("psrName"));
			info.setAirlineCode(xml.getString("airlineCode"));
			info.setFlightNumber(xml.getString("flightNumber"));
			info.setFlightDate(xml.getString("flightDate"));
			info.setFromCity(xml.getString("fromCity"));
			info.setToCity(xml.getString("toCity"));
			info.setTktNumber(xml.getString("TktNumber"));
			info.setCertificateNumber(xml.getString("certificateNumber"));
			info.setTelephoneNumber(xml.getString("telephoneNumber"));
			info.setExpectedDepartureTime(xml
					.getString("expectedDepartureTime"));
			info.setSeatNumber(xml.getString("seatNumber"));
			info.setCkiStatus(xml.getString("ckiStatus"));
			info.setUserName(xml.getString("userName"));
			info.setAddDate(xml.getString("addDate"));

			// The bean's list must already exist, because rows are added to it directly instead of
			// being stored in a new list.
			outputBean.getPsrInfos().add(info);
		}
	}

	/**
	 * 将人工受理信息转换为item
	 * 
	 * @param inputBean
	 * @return
	 */
	public static String formatAcceptPsr(AcceptPsrInputBean inputBean) {
		// Builds the acceptance request under acceptPsrInputBean. The stored credentials and
		// device id come first, followed by the flight, passenger, ticket, frequent-flyer,
		// document and option fields in a fixed order. The username and password are read from
		// preferences each time the method runs, so a new login changes the next request without
		// any other step. Each value goes through buildNode exactly as the bean returns it, with
		// no trimming or defaults here.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><acceptPsrInputBean>"
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ XmlUtil.buildNode("airlineCode", inputBean.getAirlineCode())
				+ XmlUtil.buildNode("flightNumber ", inputBean.getFlightNumber())
				+ XmlUtil.buildNode("flightDate", inputBean.getFlightDate())
				+ XmlUtil.buildNode("flightClass", inputBean.getFlightClass())
				+ XmlUtil.buildNode("fromCity", inputBean.getFromCity())
				+ XmlUtil.buildNode("toCity", inputBean.getToCity())
				+ XmlUtil.buildNode("passengerName",
						inputBean.getPassengerName())
				+ XmlUtil.buildNode("seatNumber", inputBean.getSeatNumber())
				+ XmlUtil.buildNode("FFPAirlineCode",
						inputBean.getFFPAirlineCode())
				+ XmlUtil.buildNode("FFPCardNumber",
						inputBean.getFFPCardNumber())
				+ XmlUtil.buildNode("TKTNumber", inputBean.getTKTNumber())
				+ XmlUtil.buildNode("tourIndex", inputBean.getTourIndex())
				+ XmlUtil.buildNode("certificateType",
						inputBean.getCertificateType())
				+ XmlUtil.buildNode("certificateNumber",
						inputBean.getCertificateNumber())
				+ XmlUtil.buildNode("isGroup", inputBean.getIsGroup())
				+ XmlUtil.buildNode("SNoption", inputBean.getSNoption())
				+ XmlUtil.buildNode("chd", inputBean.getChd())
				+ XmlUtil.buildNode("xbp", inputBean.getXbp())
				+ XmlUtil.buildNode("psm", inputBean.getPsm())
				+ XmlUtil.buildNode("DeptTime", inputBean.getDeptTime())
				+ XmlUtil.buildNode("gender", inputBean.getGender())
				+ XmlUtil.buildNode("hostNbr", inputBean.getHostNbr())
				+ XmlUtil.buildNode("asrseatno", inputBean.getAsrseatno())
				+ "</acceptPsrInputBean>";
		return item;
	}

	/**
	 * 将温馨提示信息转换为item
	 * 
	 * @param inputBean
	 * @return
	 */
	public static String formatAcceptUres(UresInputBean inputBean) {
		// Builds the reminder request under a dataset root, carrying the current flight and class,
		// the old airline, flight and class, and the passenger count. PsrNum is turned into a
		// string by adding "", so a count of 3 is written as "3".
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><dataset>"
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ XmlUtil.buildNode("AirlineCode", inputBean.getAirlineCode())
				+ XmlUtil.buildNode("FlightNumber ",
						inputBean.getFlightNumber())
				+ XmlUtil.buildNode("FlightDate", inputBean.getFlightDate())
				+ XmlUtil.buildNode("FlightClass", inputBean.getFlightClass())
				+ XmlUtil.buildNode("FromCity", inputBean.getFromCity())
				+ XmlUtil.buildNode("ToCity", inputBean.getToCity())
				+ XmlUtil.buildNode("TKTNumber", inputBean.getTKTNumber())
				+ XmlUtil.buildNode("PassengerName",
						inputBean.getPassengerName())
				+ XmlUtil.buildNode("OldAirlineCode",
						inputBean.getOldAirlineCode())
				+ XmlUtil.buildNode("OldFlightNumber",
						inputBean.getOldFlightNumber())
				+ XmlUtil.buildNode("OldFlightClass",
						inputBean.getOldFlightClass())
				+ XmlUtil.buildNode("PsrNum", inputBean.getPsrNum() + "")
				+ "</dataset>";
		return item;
	}

	/**
	 * 将airlineCode,flightNumber,departureDate,departureAirport,arrivalAirport,
	 * tktNumber，转换为item
	 * 
	 * @param inputBean
	 * @return
	 */
	public static String formatApiQuery(ApiQueryInputBean inputBean) {
		// Builds the API query under mckiApiQueryInputBean, with the credentials first and then
		// airline, flight number, departure date, both airports and the ticket number. Here the
		// tags use lower camel case, while the dataset-rooted requests use capitalised tags.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><mckiApiQueryInputBean>"
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ XmlUtil.buildNode("airlineCode", inputBean.getAirlineCode())
				+ XmlUtil.buildNode("flightNumber", inputBean.getFlightNumber())
				+ XmlUtil.buildNode("departureDate",
						inputBean.getDepartureDate())
				+ XmlUtil.buildNode("departureAirport",
						inputBean.getDepartureAirport())
				+ XmlUtil.buildNode("arrivalAirport",
						inputBean.getArrivalAirport())
				+ XmlUtil.buildNode("tktNumber", inputBean.getTktNumber())
				+ "</mckiApiQueryInputBean>";
		return item;
	}

	/**
	 * 候补名单查询转化为候补名单查询xml
	 */
	public static String formatCandidate(CandidateInput bean) {

		// Builds the standby-list query for one passenger, identified by name and id number plus
		// carrier, flight, date, origin, destination and sub-class. Unlike most builders, it puts
		// the credentials and device id after the request fields.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><candidatePassenger>"
				+ XmlUtil.buildNode("paxname", bean.getPaxname())
				+ XmlUtil.buildNode("idNum", bean.getIdNum())
				+ XmlUtil.buildNode("carrier", bean.getCarrier())
				+ XmlUtil.buildNode("flightNo", bean.getFlightNo())
				+ XmlUtil.buildNode("depDt", bean.getDepDt())
				+ XmlUtil.buildNode("oriEng", bean.getOriEng())
				+ XmlUtil.buildNode("desEng", bean.getDesEng())
				+ XmlUtil.buildNode("subclassLv", bean.getSubClasslv())
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ "</candidatePassenger>";
		return item;
	}

	/**
	 * Makes the same candidateSortBean shape as formatCandidate but without the passenger name and
	 * id number, so it asks about the whole flight rather than one person. formatshengcang writes
	 * the same root and also adds checkinStatus.
	 */
	public static String formatCandidateSort(CandidateInput bean) {
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><candidateSortBean>"
				+ XmlUtil.buildNode("carrier", bean.getCarrier())
				+ XmlUtil.buildNode("flightNo", bean.getFlightNo())
				+ XmlUtil.buildNode("depDt", bean.getDepDt())
				+ XmlUtil.buildNode("oriEng", bean.getOriEng())
				+ XmlUtil.buildNode("desEng", bean.getDesEng())
				+ XmlUtil.buildNode("subclassLv", bean.getSubClasslv())
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ "</candidateSortBean>";
		return item;
	}

	/**
	 * 将API信息转换为item
	 * 
	 * @param inputBean
	 * @return
	 */
	public static String formatDetr(ApiInputBean inputBean) {
		// Builds the passenger API request under a dataset root. The bean's e-ticket number is
		// written under the TKTNumber tag and its API text under the API tag, so a caller must
		// fill getEtNumber rather than a field named after tickets.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><dataset>"
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ XmlUtil.buildNode("AirlineCode", inputBean.getAirlineCode())
				+ XmlUtil.buildNode("FlightNumber", inputBean.getFlightNumber())
				+ XmlUtil.buildNode("FlightDate", inputBean.getFlightDate())
				+ XmlUtil.buildNode("FromCity", inputBean.getFromCity())
				+ XmlUtil.buildNode("FlightClass", inputBean.getFlightClass())
				+ XmlUtil.buildNode("TKTNumber", inputBean.getEtNumber())
				+ XmlUtil.buildNode("API", inputBean.getApiInfo())
				+ "</dataset>";
		return item;
	}

	/**
	 * 将API信息转换为item
	 * 
	 * @param inputXml
	 * @return
	 */
	public static String formatDetr(ApiUpdateInput inputXml) {
		// Builds the API update under mckiApiUpdateInput. The flight and segment come first, then
		// the passenger's name, birth date, gender, document details, mobile number and country of
		// residence. The credentials and device id are added last. This overload has the same name
		// as the other formatDetr methods, and the argument type alone picks the root element and
		// fields.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><mckiApiUpdateInput>"
				+ XmlUtil.buildNode("airlineCode", inputXml.getAirlineCode())
				+ XmlUtil.buildNode("flightNumber", inputXml.getFlightNumber())
				+ XmlUtil.buildNode("flightClass", inputXml.getFlightClass())
				+ XmlUtil.buildNode("flightDate", inputXml.getFlightDate())
				+ XmlUtil.buildNode("fromCity", inputXml.getFromCity())
				+ XmlUtil.buildNode("destCity", inputXml.getDestCity())
				+ XmlUtil.buildNode("ticketNumber", inputXml.getTicketNumber())
				+ XmlUtil.buildNode("surName", inputXml.getSurName())
				+ XmlUtil.buildNode("givenName", inputXml.getGivenName())
				+ XmlUtil.buildNode("birthDate", inputXml.getBirthDate())
				+ XmlUtil.buildNode("gender", inputXml.getGender())
				+ XmlUtil.buildNode("docID", inputXml.getDocID())
				+ XmlUtil.buildNode("docType", inputXml.getDocType())
				+ XmlUtil.buildNode("expireDate", inputXml.getExpireDate())
				+ XmlUtil.buildNode("docIssueCountry",
						inputXml.getDocIssueCountry())
				+ XmlUtil.buildNode("mobileNum", inputXml.getMobileNum())
				+ XmlUtil.buildNode("residenceCountry",
						inputXml.getResidenceCountry())
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ "</mckiApiUpdateInput>";
		return item;
	}

	/**
	 * 将airlineCode,flightNumber,flightDate,fromCity,boardingNumber,
	 * flightClass转换为item
	 * 
	 * @param inputBean
	 * @return
	 */
	public static String formatDetr(BCByBarCodeInputBean inputBean) {
		// Builds a dataset request that finds a boarding record by airline, flight, date, origin
		// city, boarding number and class. It differs from the six-string overload below only in
		// sending FlightClass instead of SeatNumber.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><dataset>"
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ XmlUtil.buildNode("AirlineCode", inputBean.getAirlineCode())
				+ XmlUtil.buildNode("FlightNumber ",
						inputBean.getFlightNumber())
				+ XmlUtil.buildNode("FlightDate", inputBean.getFlightDate())
				+ XmlUtil.buildNode("FromCity", inputBean.getFromCity())
				+ XmlUtil.buildNode("BoardingNumber",
						inputBean.getBoardingNumber())
				+ XmlUtil.buildNode("FlightClass", inputBean.getFlightClass())

				+ "</dataset>";
		return item;
	}

	/**
	 * 将detr的信息转换为item
	 * 
	 * @param bean
	 * @return
	 */
	public static String formatDetr(DetrInputBean bean) {
		// Builds the ticket lookup under mckiDetrInputBean from only the certificate type and
		// number and the group flag, plus the credentials and device id. The reply is read by one
		// of the parseDetr methods.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><mckiDetrInputBean>"
				+ XmlUtil.buildNode("certificateType", bean.getCertificateType())
				+ XmlUtil.buildNode("certificateNumber", bean.getCertificateNumber())
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ XmlUtil.buildNode("isGroup", bean.getIsGroup())
				+ "</mckiDetrInputBean>";
		return item;
	}

	/**
	 * 将airlineCode,flightNumber,flightDate,fromCity,boardingNumber,
	 * seatNumber转换为item
	 * 
	 * @param airlineCode
	 * @param flightNumber
	 * @param flightDate
	 * @param fromCity
	 * @param boardingNumber
	 * @param seatNumber
	 * @return
	 */
	public static String formatDetr(String airlineCode, String flightNumber,
			String flightDate, String fromCity, String boardingNumber,
			String seatNumber) {
		// Overload that takes plain strings instead of a bean and sends SeatNumber as the last
		// field. The values are passed straight to buildNode in the order given, so swapping two
		// string arguments puts them under the wrong tags and the compiler cannot catch it.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><dataset>"
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ XmlUtil.buildNode("AirlineCode", airlineCode)
				+ XmlUtil.buildNode("FlightNumber ", flightNumber)
				+ XmlUtil.buildNode("FlightDate", flightDate)
				+ XmlUtil.buildNode("FromCity", fromCity)
				+ XmlUtil.buildNode("BoardingNumber", boardingNumber)
				+ XmlUtil.buildNode("SeatNumber", seatNumber)

				+ "</dataset>";
		return item;
	}

	/**
	 * 查询航班数据
	 * 
	 * @param fltDate
	 *            航班日期
	 * @param fltNo
	 *            航班号
	 * @param deptCode
	 *            起飞地
	 * @param destCode
	 *            降落地
	 * @return
	 */
	public static String formatFlightInfo(String fltDate, String fltNo,
			String deptCode, String destCode) {
		// Builds the flight-data query under a dataset root. Here the device id is written between
		// username and password, unlike the other builders. The node order within the root is
		// simply the order of concatenation.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><dataset>"
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("fltDate", fltDate)
				+ XmlUtil.buildNode("fltNo", fltNo)
				+ XmlUtil.buildNode("deptCode", deptCode)
				+ XmlUtil.buildNode("destCode", destCode) + "</dataset>";
		return item;
	}

	/**
	 * 将获取航班详情的条件，转换为item
	 * 
	 * @param inputBean
	 * @return
	 */
	public static String formatGetFltDetail(FltDetailInputBean inputBean) {
		// Builds the flight-detail request from airline, flight number, date and origin city. The
		// matching reply is read by parseGetFltDetail, which keeps only the last row.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><dataset>"
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ XmlUtil.buildNode("AirlineCode", inputBean.getAirlineCode())
				+ XmlUtil.buildNode("FlightNumber ",
						inputBean.getFlightNumber())
				+ XmlUtil.buildNode("FlightDate", inputBean.getFlightDate())
				+ XmlUtil.buildNode("FromCity", inputBean.getFromCity())
				+ "</dataset>";
		return item;
	}

	/**
	 * 将airlineCode,flightNumber,flightDate,flightClass,fromCity,toCity
	 * 转换为item
	 * 
	 * @param inputBean
	 * @return
	 */
	public static String formatGetSeatMap(SeatMapInputBean inputBean) {
		// Builds the seat-map request under seatMapInputBean, with the stored credentials and
		// device id followed by the six flight and segment fields.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><seatMapInputBean>"
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ XmlUtil.buildNode("airlineCode", inputBean.getAirlineCode())
				+ XmlUtil.buildNode("flightNumber", inputBean.getFlightNumber())
				+ XmlUtil.buildNode("flightDate", inputBean.getFlightDate())
				+ XmlUtil.buildNode("flightClass", inputBean.getFlightClass())
				+ XmlUtil.buildNode("fromCity", inputBean.getFromCity())
				+ XmlUtil.buildNode("toCity", inputBean.getToCity())
				+ "</seatMapInputBean>";
		return item;
	}

	/**
	 * 登录转xml
	 * 
	 * @param username
	 * @param password
	 * @param kickout
	 *            0 标识没有上一次登录的记录；1标识有上一次登录记录，且要注销上一次登录
	 * @return
	 */
	public static String formatLogin(String username, String password,
			String kickout) {
		// Unlike the other builders, the username and password come from the arguments, and the
		// password is passed through Encrypter.encrypt before it is written. No device id is sent.
		// The kickout value goes through as given, as described in the javadoc.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><loginBean>"
				+ XmlUtil.buildNode("username", username)
				+ XmlUtil.buildNode("password", Encrypter.encrypt(password))
				+ XmlUtil.buildNode("kickout", kickout) + "</loginBean>";
		return item;
	}

	/**
	 * 将OpNumInputBean转换为item
	 * 
	 * @param inputBean
	 * @return
	 */
	public static String formatOpNum(OpNumInputBean inputBean) {
		// Builds the operation-count query. Each getter result has toString() called on it before
		// buildNode, so every one of userId, opType, startDate, endDate and opIp must be non-null,
		// or the call throws a NullPointerException before any XML is returned.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><dataset>"
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ XmlUtil.buildNode("userId", inputBean.getUserId().toString())
				+ XmlUtil.buildNode("opType", inputBean.getOpType().toString())
				+ XmlUtil.buildNode("startDate", inputBean.getStartDate().toString())
				+ XmlUtil.buildNode("endDate", inputBean.getEndDate().toString())
				+ XmlUtil.buildNode("opIp", inputBean.getOpIp().toString())
				+ "</dataset>";
		return item;
	}

	/**
	 * Builds the boarding-record query by name under pd4NameInputBean, with a StringBuilder adding
	 * one node at a time. When isHbPassenger is false the paxSeq node is left out entirely rather
	 * than sent empty. The other five fields and the credentials are always written.
	 */
	public static String formatPd4name(Pd4NameInputBean inputBean,
			boolean isHbPassenger) {
		StringBuilder builder = new StringBuilder();
		builder.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		builder.append("<pd4NameInputBean>");
		builder.append(XmlUtil.buildNode("cabin", inputBean.getCabin()));
		builder.append(XmlUtil.buildNode("deptAptCode",
				inputBean.getDeptAptCode()));
		builder.append(XmlUtil.buildNode("flightDate",
				inputBean.getFlightDate()));
		builder.append(XmlUtil.buildNode("flightNo", inputBean.getFlightNo()));
		builder.append(XmlUtil.buildNode("psrName", inputBean.getPsrName()));
		// Only standby passengers carry a sequence number, so for a flag of true the request has
		// six data nodes before the credentials instead of five.
		if (isHbPassenger)
			builder.append(XmlUtil.buildNode("paxSeq", inputBean.getPaxSeq()));
		builder.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		builder.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		builder.append(XmlUtil.buildNode("imei", getIMEI()));
		builder.append("</pd4NameInputBean>");

		return builder.toString();
	}

	/**
	 * 获取成员的候补优先级,将成员转换为item
	 * 
	 * @param inputBean
	 * @return
	 */
	public static String formatPreHbpuOptions(HbOptionsInputBean inputBean) {
		// Builds the standby-option request under a dataset root with a chained StringBuilder. The
		// isSNR value is written as the literal text "true" or "false" chosen by a ternary rather
		// than by string conversion. The reply is read from meta values by parsePreHbpuOptions.
		String item = new StringBuilder()
				.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?><dataset>")
				.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()))
				.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()))
				.append(XmlUtil.buildNode("imei", getIMEI()))
				.append(XmlUtil.buildNode("airlineCode", inputBean.getAirlineCode()))
				.append(XmlUtil.buildNode("flightNumber", inputBean.getFlightNumber()))
				.append(XmlUtil.buildNode("flightDate", inputBean.getFlightDate()))
				.append(XmlUtil.buildNode("hostNumber", inputBean.getHostNumber()))
				.append(XmlUtil.buildNode("cabin", inputBean.getCabin()))
				.append(XmlUtil.buildNode("destCity", inputBean.getDestCity()))
				.append(XmlUtil.buildNode("deptCity", inputBean.getDeptCity()))
				.append(XmlUtil.buildNode("seatNo", inputBean.getSeatNo()))
				.append(XmlUtil.buildNode("isSNR", inputBean.getIsSNR() ? "true" : "false"))
				.append(XmlUtil.buildNode("ckinMessage", inputBean.getCkinMessage()))
				.append("</dataset>").toString();
		return item;
	}

	/**
	 * 
	 * airlineCode flightNumber flightDate flightClass fromCity toCity
	 * TKTNumber转换为item
	 * 
	 * @param inputBean
	 * @return
	 */
	public static String formatPrintPsr(PsrDetailInputBean inputBean) {
		// Builds the passenger-detail request under psrDetailInputBean. The ticket number is
		// written before the flight fields, and the destination goes under a lower-case "tocity"
		// tag taken from getTocity. The reply is read row by row by parsePrintPsr.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><psrDetailInputBean>"
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ XmlUtil.buildNode("TKTNumber", inputBean.getTKTNumber())
				+ XmlUtil.buildNode("airlineCode", inputBean.getAirlineCode())
				+ XmlUtil.buildNode("flightClass", inputBean.getFlightClass())
				+ XmlUtil.buildNode("flightDate", inputBean.getFlightDate())
				+ XmlUtil.buildNode("flightNumber", inputBean.getFlightNumber())
				+ XmlUtil.buildNode("fromCity", inputBean.getFromCity())
				+ XmlUtil.buildNode("tocity", inputBean.getTocity())
				+ "</psrDetailInputBean>";
		return item;
	}

	/**
	 * 将psrName,certificateNumber,startDate,endDate,userId转换为item
	 * 
	 * @param inputBean
	 * @return
	 */
	public static String formatPsrInfo(PsrInfoInputBean inputBean) {
		// Builds the passenger-history search by name, certificate number, date range and user id
		// under a dataset root. The rows that come back are read by ParsePsrInfo.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><dataset>"
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ XmlUtil.buildNode("psrName", inputBean.getPsrName())
				+ XmlUtil.buildNode("certificateNumber",
						inputBean.getCertificateNumber())
				+ XmlUtil.buildNode("startDate", inputBean.getStartDate())
				+ XmlUtil.buildNode("endDate", inputBean.getEndDate())
				+ XmlUtil.buildNode("userId", inputBean.getUserId())
				+ "</dataset>";
		return item;
	}

	/**
	 * 改签信息转xml
	 * 
	 * @param puInputBean
	 * @return
	 */
	public static String formatPuPsr(PUInputBean puInputBean) {
		// Builds the change request under a dataset root. Alongside the boarding, ticket, seat,
		// document and contact fields, it sends two sets of frequent-flyer data: FFPAirlineCode,
		// FFPCardNumber and FFPCardPrior, and the m-prefixed set. It also sends both SeatNumber
		// and mseatNumber. The boarding streams in the reply are read by parsePuPsr.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><dataset>"
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ XmlUtil.buildNode("AirlineCode", puInputBean.getAirlineCode())
				+ XmlUtil.buildNode("FlightNumber ",
						puInputBean.getFlightNumber())
				+ XmlUtil.buildNode("FlightDate", puInputBean.getFlightDate())
				+ XmlUtil.buildNode("PsrClass", puInputBean.getPsrClass())
				+ XmlUtil.buildNode("FromCity", puInputBean.getFromCity())
				+ XmlUtil.buildNode("ToCity", puInputBean.getToCity())
				+ XmlUtil.buildNode("BoardingNumber",
						puInputBean.getBoardingNumber())
				+ XmlUtil.buildNode("TourIndex", puInputBean.getTourIndex())
				+ XmlUtil.buildNode("TKTNumber", puInputBean.getTKTNumber())
				+ XmlUtil.buildNode("FFPAirlineCode",
						puInputBean.getFFPAirlineCode())
				+ XmlUtil.buildNode("FFPCardNumber",
						puInputBean.getFFPCardNumber())
				+ XmlUtil.buildNode("FFPCardPrior",
						puInputBean.getFFPCardPrior())
				+ XmlUtil.buildNode("PassengerName",
						puInputBean.getPassengerName())
				+ XmlUtil.buildNode("SeatNumber", puInputBean.getSeatNumber())
				+ XmlUtil.buildNode("CertificateType",
						puInputBean.getCertificateType())
				+ XmlUtil.buildNode("CertificateNumber",
						puInputBean.getCertificateNumber())
				+ XmlUtil.buildNode("TelephoneNumber",
						puInputBean.getTelephoneNumber())
				+ XmlUtil.buildNode("Email", puInputBean.getEmail())
				+ XmlUtil.buildNode("IsBppPrinted",
						puInputBean.getIsBppPrinted())
				+ XmlUtil.buildNode("mFFPAirlineCode",
						puInputBean.getmFFPAirlineCode())
				+ XmlUtil.buildNode("mFFPCardNumber",
						puInputBean.getmFFPCardNumber())
				+ XmlUtil.buildNode("mFFPCardPrior",
						puInputBean.getmFFPCardPrior())
				+ XmlUtil.buildNode("SNoption", puInputBean.getSNoption())
				+ XmlUtil.buildNode("mseatNumber", puInputBean.getMseatNumber())
				+ XmlUtil.buildNode("HostNbr", puInputBean.getHostNbr())
				+ "</dataset>";
		return item;
	}

	/**
	 * Builds the request under pwInvInputBean from the full passenger record: flight and segment,
	 * boarding number, ticket, frequent-flyer data, seat, document, contact details, notification
	 * and print flags, and a free-text comment.
	 */
	public static String formatPwPsr(PWInvInputBean inputBean) {
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><pwInvInputBean>"
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ XmlUtil.buildNode("airlineCode", inputBean.getAirlineCode())
				+ XmlUtil.buildNode("flightNumber", inputBean.getFlightNumber())
				+ XmlUtil.buildNode("flightDate", inputBean.getFlightDate())
				+ XmlUtil.buildNode("flightClass", inputBean.getFlightClass())
				+ XmlUtil.buildNode("fromCity", inputBean.getFromCity())
				+ XmlUtil.buildNode("toCity", inputBean.getToCity())
				+ XmlUtil.buildNode("tourIndex", inputBean.getTourIndex())
				+ XmlUtil.buildNode("boardingNumber",
						inputBean.getBoardingNumber())
				+ XmlUtil.buildNode("TKTNumber", inputBean.getTKTNumber())
				+ XmlUtil.buildNode("FFPAirlineCode",
						inputBean.getFFPAirlineCode())
				+ XmlUtil.buildNode("FFPCardNumber",
						inputBean.getFFPCardNumber())
				+ XmlUtil.buildNode("FFPCardPrior", inputBean.getFFPCardPrior())
				+ XmlUtil.buildNode("passengerName",
						inputBean.getPassengerName())
				+ XmlUtil.buildNode("seatNumber", inputBean.getSeatNumber())
				+ XmlUtil.buildNode("certificateType",
						inputBean.getCertificateType())
				+ XmlUtil.buildNode("certificateNumber",
						inputBean.getCertificateNumber())
				+ XmlUtil.buildNode("telephoneNumber",
						inputBean.getTelephoneNumber())
				+ XmlUtil.buildNode("email", inputBean.getEmail())
				+ XmlUtil.buildNode("isNotified", inputBean.getIsNotified())
				+ XmlUtil.buildNode("isBppPrinted", inputBean.getIsBppPrinted())
				+ XmlUtil.buildNode("psrComment", inputBean.getPsrComment())
				+ "</pwInvInputBean>";
		return item;
	}

	/**
	 * 将BCInputBean类型值转换为item
	 * 
	 * @param inputBean
	 * @return
	 */
	public static String formatRePrint(BCInputBean inputBean) {
		// Builds the reprint request under bcInputBean from the flight, boarding number, seat,
		// group name, reissue and local flags, passenger name, ticket, tour index and destination.
		// The reply can be read by either parseRePrint overload, depending on whether it arrives
		// as XML or JSON.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><bcInputBean>"
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ XmlUtil.buildNode("airlineCode", inputBean.getAirlineCode())
				+ XmlUtil.buildNode("flightNumber ", inputBean.getFlightNumber())
				+ XmlUtil.buildNode("flightDate", inputBean.getFlightDate())
				+ XmlUtil.buildNode("flightClass", inputBean.getFlightClass())
				+ XmlUtil.buildNode("fromCity", inputBean.getFromCity())
				+ XmlUtil.buildNode("boardingNumber",
						inputBean.getBoardingNumber())
				+ XmlUtil.buildNode("seatNumber", inputBean.getSeatNumber())
				+ XmlUtil.buildNode("groupName", inputBean.getGroupName())
				+ XmlUtil.buildNode("reissue", inputBean.getReissue())
				+ XmlUtil.buildNode("passengerName",
						inputBean.getPassengerName())
				+ XmlUtil.buildNode("TKTNumber", inputBean.getTKTNumber())
				+ XmlUtil.buildNode("tourIndex", inputBean.getTourIndex())
				+ XmlUtil.buildNode("local", inputBean.getLocal())
				+ XmlUtil.buildNode("toCity", inputBean.getToCity())
				+ "</bcInputBean>";
		return item;
	}

	/**
	 * 保存升舱信息
	 * 
	 * @param list
	 * @return
	 */
	public static String formatSaveShengcang(List<SCOutBean> list) {
		// Builds the upgrade list with one passengerList element per SCOutBean, in list order,
		// inside candidateUpgList. For an empty list the root holds only the credentials and
		// device id.
		StringBuilder builder = new StringBuilder();
		builder.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		builder.append("<candidateUpgList>");
		for (SCOutBean scOutBean : list) {
			builder.append("<passengerList>");
			builder.append(XmlUtil.buildNode("idNum", scOutBean.idNum));
			// The passenger name is passed through CodeUtil.utf8ToUnicode before it is written,
			// while the id number is written as it is, so only the name is converted.
			builder.append(XmlUtil.buildNode("paxname",
					CodeUtil.utf8ToUnicode(scOutBean.paxname)));
			builder.append("</passengerList>");
		}
		// The credentials follow the last passengerList element, so they are written once for the
		// whole list rather than once per passenger.
		builder.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		builder.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		builder.append(XmlUtil.buildNode("imei", getIMEI()));
		builder.append("</candidateUpgList>");
		return builder.toString();
	}

	/**
	 * 将BoardingInputBean类型的数值转换为item
	 * 
	 * @param bean
	 * @return
	 */
	public static String formatShaBoardingQuery(BoardingInputBean bean) {
		// Builds the boarding query under boardingInputBean from airline, departure date, flight
		// number and departure airport, followed by the credentials and device id.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><boardingInputBean>"
				+ XmlUtil.buildNode("airlineCode", bean.getAirlineCode())
				+ XmlUtil.buildNode("depDate", bean.getDepDate())
				+ XmlUtil.buildNode("flightNumber", bean.getFlightNumber())
				+ XmlUtil.buildNode("depAirport", bean.getDepAirport())
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ "</boardingInputBean>";
		return item;
	}

	/**
	 * Writes the same loginBean shape as formatLogin, except that the password is written as
	 * passed in, without going through Encrypter. Any encoding the server needs must already have
	 * been applied by the caller.
	 */
	public static String formatSigin(String username, String password,
			String kickout) {
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><loginBean>"
				+ XmlUtil.buildNode("username", username)
				+ XmlUtil.buildNode("password", password)
				+ XmlUtil.buildNode("kickout", kickout) + "</loginBean>";
		return item;
	}

	/**
	 * 天气查询转为item
	 * 
	 * @return
	 */
	public static String formatWeather(String city) {
		// Builds the weather query with only a City node. It carries no username, password or
		// device id, unlike the other request builders. The reply is read by parseWeather.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><dataset>"
				+ XmlUtil.buildNode("City", city) + "</dataset>";
		return item;
	}

	/**
	 * 准备升舱优先级顺序
	 * 
	 * @param bean
	 * @return
	 */
	public static String formatshengcang(CandidateSortBean bean) {
		// Builds the upgrade-priority request under candidateSortBean, carrying the flight,
		// sub-class and checkinStatus, with the credentials added after the data fields.
		String item = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><candidateSortBean>"
				+ XmlUtil.buildNode("carrier", bean.getCarrier())
				+ XmlUtil.buildNode("flightNo", bean.getFlightNo())
				+ XmlUtil.buildNode("depDt", bean.getDepDt())
				+ XmlUtil.buildNode("oriEng", bean.getOriEng())
				+ XmlUtil.buildNode("desEng", bean.getDesEng())
				+ XmlUtil.buildNode("subclassLv", bean.getSubclassLv())
				+ XmlUtil.buildNode("checkinStatus", bean.getCheckinStatus())
				+ XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue())
				+ XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue())
				+ XmlUtil.buildNode("imei", getIMEI())
				+ "</candidateSortBean>";
		return item;
	}

	/**
	 * Returns the cached device id, or fetches it from the TelephonyManager on first use. Because
	 * it reads the static context, calling it before setContext throws a NullPointerException.
	 * Every request builder that writes an imei node goes through here, so they all share one
	 * cached value.
	 */
	private static String getIMEI() {
		// A null or blank cache triggers a lookup. A lookup that returns null or is refused leaves
		// the cache blank, so each later request repeats the query.
		if (StringUtils.isNullOrBlank(imei)) {
			TelephonyManager phoneMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				// The value returned by getDeviceId is stored as it is. Once it is non-blank it is
				// reused for the rest of the process, until the class is reloaded.
				imei = phoneMgr.getDeviceId();
			} catch (SecurityException e) { // no phone-state permission (always so from Android 10): no id
			}
		}
		// Can return "" when the permission is refused, and in that case the imei node is still
		// written, with that empty value.
		return imei;
	}

	/**
	 * 解析人工受理信息
	 * 
	 * @param xml
	 * @param bean
	 */
	public static void parseAcceptPsr(ResultXml xml, AcceptPsrOutputBean bean,
			Map<String, Station> stations) throws Exception {
		// Reads the acceptance reply, which is nested two levels deep. Each outer row's
		// BoardingStreams text is itself an XML document whose rows hold BoardingStreams text
		// again. Only that inner text is decoded into a boarding card, one card per non-blank
		// inner row.
		while (xml.next()) {
			String dataFlow = xml.getString("BoardingStreams");
			// 登机牌信息为空，跳过
			if (StringUtils.isNullOrBlank(dataFlow))
				continue;
			// The outer value is parsed again as a new ResultXml so that its own rows can be
			// walked. Blank outer values are skipped before this point, so only non-blank strings
			// are parsed here.
			ResultXml innerXml = new ResultXml(dataFlow);
			while (innerXml.next()) {
				dataFlow = innerXml.getString("BoardingStreams");
				if (StringUtils.isNullOrBlank(dataFlow))
					continue;
				// The station map is passed through so that BoardingParser can resolve stations.
				// Cards are added in inner-row order, and exceptions from the parser are passed on
				// to the caller.
				bean.addBoardingCard(BoardingParser.parseBoardingSteams(
						dataFlow, stations));
			}
		}
	}

	/**
	 * 解析API信息
	 * 
	 * @param xml
	 * @param bean
	 */
	public static void parseDetr(ResultXml xml, ApiOutputBean bean) {
		// Copies residence country, birth date, expiry date and issue date from every row onto the
		// same bean. With several rows, each row overwrites the last, so only the last row's
		// values remain.
		while (xml.next()) {
			bean.setContryOfResidence(xml.getString("ContryOfResidence"));
			bean.setDateOfBirth(xml.getString("DateOfBirth"));
			bean.setDateOfExpiry(xml.getString("DateOfExpiry"));
			bean.setDateOfIssue(xml.getString("DateOfIssue"));
		}
	}

	/**
	 * 解析客票信息
	 * 
	 * @param xml
	 * @param bean
	 */
	public static void parseDetr(ResultXml xml, DetrOutPutBean bean)
			throws IOException, ParserConfigurationException, SAXException {
		// Builds one DetrTicketBean per reply row, with its receipt flag, passenger name and
		// hyphen-free ticket number. Any nested Tours document becomes that ticket's list of
		// DetrTourBean entries.
		while (xml.next()) {

			DetrTicketBean t = new DetrTicketBean();
			t.setIsReceiptPrinted(xml.getString("IsReceiptPrinted"));
			t.setPassengerName(xml.getString("PassengerName"));
			// 将字符串“781-54768671”转换为：78154768671
			String str = xml.getString("TKTNumber");
			// Splits on each hyphen and joins the pieces back together, which removes every
			// hyphen. A value without hyphens gives a single piece and comes back unchanged.
			String[] parts = str.split("-");
			str = "";
			if (parts.length > 0) {
				for (int i = 0; i < parts.length; i++) {
					str += parts[i];
				}
			}
			t.setTKTNumber(str);
			// The Tours value is a nested XML document. When it is blank the ticket is still
			// added, but with an empty tour list.
			String tours = xml.getString("Tours");
			if (!StringUtils.isBlank(tours)) {
				// Each row of the nested document gives one tour with twelve text fields, added in
				// row order to this ticket only.
				ResultXml tourXml = new ResultXml(tours);
				while (tourXml.next()) {
					DetrTourBean tour = new DetrTourBean();
					tour.setAirlineCode(tourXml.getString("AirlineCode"));
					tour.setCarrAirlineCode(tourXml
							.getString("CarrAirlineCode"));
					tour.setFlightNumber(tourXml.getString("FlightNumber"));
					tour.setFromCity(tourXml.getString("FromCity"));
					tour.setPassByCity(tourXml.getString("PassByCity"));
					tour.setPNR(tourXml.getString("PNR"));
					tour.setStatus(tourXml.getString("Status"));
					tour.setToCity(tourXml.getString("ToCity"));
					tour.setTourClass(tourXml.getString("TourClass"));
					tour.setTourDate(tourXml.getString("TourDate"));
					tour.setTourIndex(tourXml.getString("TourIndex"));
					tour.setTourTime(tourXml.getString("TourTime"));

					t.getTours().add(tour);
				}
			}

			bean.getTickets().add(t);
		}
	}

	/**
	 * 获取api信息，首先解析是否有登机牌，若都有，只显示登机牌信息
	 * 
	 * @param bookeds
	 * @param flownings
	 * @param bean
	 */
	public static void parseDetr(DetrListModel bookeds,
			DetrModel flownings, DetrOutPutBean bean) {
		// Chooses its source by which model is present. A non-null bookeds is always used, and
		// flownings is read only when bookeds is null, so flownings must then be non-null. In the
		// booked branch, each tour becomes its own ticket entry that repeats the ticket data and
		// holds just that one tour.
		if (bookeds != null) {
			// MckiDetrOutputBean 的tickets值
			TicketsModel bookedTickets = bookeds.getMckiDetrOutputBean()
					.getTickets();
			// A null or empty tour list is handled first: one ticket with no tours is added, and
			// the method returns before the per-tour loop.
			List<ToursModel> bookedTours = bookedTickets.getTours();
			// 航程为空
			if (bookedTours == null || bookedTours.size() == 0) {
				// This entry has the receipt flag, name and joined ticket number but no tours.
				DetrTicketBean t = new DetrTicketBean();
				t.setIsReceiptPrinted(bookedTickets.getIsReceiptPrinted());
				t.setPassengerName(bookedTickets.getPassengerName());
				// 将字符串“781-54768671”转换为：78154768671
				String str = bookedTickets.getTKTNumber();
				String[] parts = str.split("-");
				str = "";
				if (parts.length > 0) {
					for (int i = 0; i < parts.length; i++) {
						str += parts[i];
					}
				}
				t.setTKTNumber(str);
				bean.getTickets().add(t);
				return;
			}
			// For a ticket with three tours, three DetrTicketBean entries are added, each with the
			// same passenger and ticket number and a one-element tour list. Callers therefore see
			// one entry per segment, not one per ticket.
			for (ToursModel m : bookedTours) {
				DetrTicketBean t = new DetrTicketBean();
				t.setIsReceiptPrinted(bookedTickets.getIsReceiptPrinted());
				t.setPassengerName(bookedTickets.getPassengerName());
				// 将字符串“781-54768671”转换为：78154768671
				String str = bookedTickets.getTKTNumber();
				String[] parts = str.split("-");
				str = "";
				if (parts.length > 0) {
					for (int i = 0; i < parts.length; i++) {
						str += parts[i];
					}
				}
				t.setTKTNumber(str);
				DetrTourBean tour = new DetrTourBean();
				tour.setAirlineCode(m.getAirlineCode());
				tour.setCarrAirlineCode(m.getCarrAirlineCode());
				// Number, date, index and time are turned into strings by adding "", while the
				// other fields are copied unchanged. The PRPsrBean from the model is attached to
				// the tour as well.
				tour.setFlightNumber(m.getFlightNumber() + "");
				tour.setFromCity(m.getFromCity());
				tour.setPassByCity(m.getPassByCity());
				tour.setPNR(m.getPNR());
				tour.setStatus(m.getStatus());
				tour.setToCity(m.getToCity());
				tour.setTourClass(m.getTourClass());
				tour.setTourDate(m.getTourDate() + "");
				tour.setTourIndex(m.getTourIndex() + "");
				tour.setTourTime(m.getTourTime() + "");
				tour.setPrPsrBean(m.getPrPsrBean());
				t.getTours().add(tour);
				bean.getTickets().add(t);
			}
		} else {
			// MckiDetrOutputBean 的tickets值
			TicketsModel2 bookedTickets = flownings
					.getMckiDetrOutputBean().getTickets();
			// In the flown branch the tickets hold a single ToursModel2, not a list, so exactly
			// one ticket with exactly one tour is produced.
			ToursModel2 bookedTours = bookedTickets.getTours();
			DetrTicketBean t = new DetrTicketBean();
			t.setIsReceiptPrinted(bookedTickets.getIsReceiptPrinted());
			t.setPassengerName(bookedTickets.getPassengerName());
			// 将字符串“781-54768671”转换为：78154768671
			String str = bookedTickets.getTKTNumber();
			String[] parts = str.split("-");
			str = "";
			if (parts.length > 0) {
				for (int i = 0; i < parts.length; i++) {
					str += parts[i];
				}
			}
			DetrTourBean tour = new DetrTourBean();
			// The ticket number is the same hyphen-free value made above. The tour is filled field
			// by field and attached before the ticket is added to the bean.
			t.setTKTNumber(str);
			tour.setAirlineCode(bookedTours.getAirlineCode());
			tour.setCarrAirlineCode(bookedTours.getCarrAirlineCode());
			tour.setFlightNumber(bookedTours.getFlightNumber() + "");
			tour.setFromCity(bookedTours.getFromCity());
			tour.setPassByCity(bookedTours.getPassByCity());
			tour.setPNR(bookedTours.getPNR());
			tour.setStatus(bookedTours.getStatus());
			tour.setToCity(bookedTours.getToCity());
			tour.setTourClass(bookedTours.getTourClass());
			tour.setTourDate(bookedTours.getTourDate() + "");
			tour.setTourIndex(bookedTours.getTourIndex() + "");
			tour.setTourTime(bookedTours.getTourTime() + "");
			tour.setPrPsrBean(bookedTours.getPrPsrBean());
			t.getTours().add(tour);
			bean.getTickets().add(t);
		}
	}

	/**
	 * 获取航班信息
	 * 
	 * @param xml
	 * @param fis
	 */
	public static void parseFlightInfo(ResultXml xml, List<FlightInfo> fis) {
		// Appends one FlightInfo per row to the caller's list without clearing it. The flight date
		// goes through DateUtils.parseDate, while the scheduled, estimated and actual time fields
		// and the status are stored as text.
		while (xml.next()) {
			FlightInfo fi = new FlightInfo();
			fi.setFltDate(DateUtils.parseDate(xml.getString("fltDate")));
			fi.setFltNum(xml.getString("fltNo"));
			fi.setDeptCode(xml.getString("deptCode"));
			fi.setDestCode(xml.getString("destCode"));
			fi.setTmptd(xml.getString("tmptd"));
			fi.setTmetd(xml.getString("tmetd"));
			fi.setTmatd(xml.getString("tmatd"));
			fi.setTmpta(xml.getString("tmpta"));
			fi.setTmeta(xml.getString("tmeta"));
			fi.setTmata(xml.getString("tmata"));
			fi.setStatus(xml.getString("status"));

			fis.add(fi);
		}
	}

	/**
	 * 解析获取航班详情信息
	 * 
	 * @param xml
	 * @param fltDetailOutputBean
	 */
	public static void parseGetFltDetail(ResultXml xml,
			FltDetailOutputBean fltDetailOutputBean) {
		// Every row replaces the bean's single FltDetailBean, so with several rows only the last
		// row's details are kept. With no rows the bean is left untouched.
		while (xml.next()) {
			FltDetailBean detail = new FltDetailBean();
			detail.setBoardingGateNumber(xml.getString("BoardingGateNumber"));
			detail.setBordingTime(xml.getString("BordingTime"));
			detail.setExpectedDepartureTime(xml
					.getString("ExpectedDepartureTime"));
			detail.setIsFlightOpened(xml.getString("IsFlightOpened"));
			detail.setScheduledDepartureTime(xml
					.getString("ScheduledDepartureTime"));
			detail.setGoShowInfo(xml.getString("GoShowInfo"));
			detail.setCnfInfo(xml.getString("CnfInfo"));
			detail.setCapInfo(xml.getString("CapInfo"));
			detail.setAvInfo(xml.getString("AvInfo"));
			detail.setBagInfo(xml.getString("BagInfo"));
			detail.setBinfInfo(xml.getString("BinfInfo"));
			detail.setBookingNumber(xml.getString("BookingNumber"));
			detail.setBpaxInfo(xml.getString("BpaxInfo"));
			detail.setCkiNumber(xml.getString("CkiNumber"));
			// The FromCity tag is stored through setFromeCity, and ArriveCity holds the other end
			// of the segment.
			detail.setFromeCity(xml.getString("FromCity"));
			detail.setArriveCity(xml.getString("ArriveCity"));
			detail.setSegmentStatu(xml.getString("SegmentStatu"));
			detail.setSyInfo(xml.getString("SyInfo"));
			fltDetailOutputBean.setFltDetail(detail);
		}
	}

	/**
	 * 解析操作数，并且赋值给bean
	 * 
	 * @param xml
	 * @param bean
	 */
	public static void parseOpNum(ResultXml xml, OpNumOutputBean bean) {
		// Reads the count from the reply's meta values rather than from rows, so next() is never
		// called and the row position is left untouched.
		bean.setOpNum(xml.getMetaValue("opNum"));
	}

	/**
	 * 打印登机牌
	 * 
	 * @param xml
	 * @param bean
	 */
	public static void parsePreHbpuOptions(ResultXml xml,
			HbOptionsOutputBean bean) {
		// Copies four meta values into the bean: boarding streams, boarding time, result list and
		// seat number. Note that this tag is spelled BordingStreams, unlike the BoardingStreams
		// tag used in the row-based parsers. No rows are read.
		bean.setBordingStreams(xml.getMetaValue("BordingStreams"));
		bean.setBordingTime(xml.getMetaValue("bordingTime"));
		bean.setResultList(xml.getMetaValue("resultList"));
		bean.setSeatNumber(xml.getMetaValue("seatNumber"));
	}

	/**
	 * 解析旅客详情
	 * 
	 * @param xml
	 * @param bean
	 */
	public static void parsePrintPsr(ResultXml xml, PsrDetailOutputBean bean) {
		// Adds one PRPsrBean per row to the bean's passenger list, copying the check-in, seat,
		// group, infant, flag, fare, flight, PNR and document fields as text.
		while (xml.next()) {
			PRPsrBean pr = new PRPsrBean();
			pr.setAdditionalInfo(xml.getString("AdditionalInfo"));
			pr.setAgentID(xml.getString("AgentID"));
			pr.setBoardingNumber(xml.getString("BoardingNumber"));
			pr.setCkiPid(xml.getString("CkiPid"));
			pr.setCkiTime(xml.getString("CkiTime"));
			pr.setDcsClass(xml.getString("DcsClass"));
			pr.setExtraSeatNumber(xml.getString("ExtraSeatNumber"));
			pr.setFFPAirlineCode(xml.getString("FFPAirlineCode"));
			pr.setFFPCardNumber(xml.getString("FFPCardNumber"));
			pr.setGroupName(xml.getString("GroupName"));
			pr.setGroupNumber(xml.getString("GroupNumber"));
			pr.setHostNbr(xml.getString("HostNbr"));
			pr.setInBoundInfo(xml.getString("InBoundInfo"));
			pr.setInfantName(xml.getString("InfantName"));
			pr.setInfantEtNumber(xml.getString("InfantEtNumber"));
			pr.setIsExtraSeat(xml.getString("IsExtraSeat"));
			pr.setIsJumpSeat(xml.getString("IsJumpSeat"));
			pr.setIsStretcher(xml.getString("IsStretcher"));
			pr.setIsUM(xml.getString("IsUM"));
			pr.setMarketingFareClass(xml.getString("MarketingFareClass"));
			pr.setMarketingFltNumber(xml.getString("MarketingFltNumber"));
			pr.setOperationFltNumber(xml.getString("OperationFltNumber"));
			pr.setOutBoundInfo(xml.getString("OutBoundInfo"));
			pr.setPassengerChnName(xml.getString("PassengerChnName"));
			pr.setPassengerName(xml.getString("PassengerName"));
			pr.setPassengerStatus(xml.getString("PassengerStatus"));
			pr.setPNR(xml.getString("PNR"));
			pr.setPSPTInfo(xml.getString("PSPTInfo"));
			pr.setSeatNumber(xml.getString("SeatNumber"));
			pr.setSpecialFood(xml.getString("SpecialFood"));
			pr.setToCity(xml.getString("ToCity"));
			pr.setTktNumber(xml.getString("TktNumber"));

			bean.getPassengers().add(pr);
		}
	}

	/**
	 * 改签
	 * 
	 * @param xml
	 * @param bean
	 */
	public static void parsePuPsr(ResultXml xml, PUOutputBean bean,
			Map<String, Station> stations) throws Exception {
		// Decodes each row's non-blank BoardingStreams value into a boarding card. Unlike
		// parseAcceptPsr, the value here is the stream itself and is not a nested document.
		while (xml.next()) {
			String dataFlow = xml.getString("BoardingStreams");
			if (StringUtils.isNullOrBlank(dataFlow))
				continue;
			bean.addBoardingCard(BoardingParser.parseBoardingSteams(dataFlow,
					stations));
		}
	}

	/**
	 * 解析补打登机牌
	 * 
	 * @param xml
	 * @param bean
	 */
	@Deprecated
	public static void parseRePrint(ResultXml xml, ReprintOutputBean bean,
			Map<String, Station> stations) throws Exception {
		// Uses the same single-level row handling as parsePuPsr, but fills a ReprintOutputBean.
		// The string overload below reads the JSON form of the reply.
		while (xml.next()) {
			String dataFlow = xml.getString("BoardingStreams");
			if (StringUtils.isNullOrBlank(dataFlow))
				continue;
			bean.addBoardingCard(BoardingParser.parseBoardingSteams(dataFlow,
					stations));
		}
	}

	/***
	 * 解析补打登机牌
	 * 
	 * @param str
	 * @param bean
	 * @param stations
	 * @throws Exception
	 */
	public static void parseRePrint(String str, ReprintOutputBean bean,
			Map<String, Station> stations) throws Exception {
		// Maps the JSON reply onto RePrintBean with fastjson, then reads the boarding text from
		// bcOutputBean.dataFlows. At most one boarding card is added per call.
		RePrintBean reprintBean = JSONObject.parseObject(str, RePrintBean.class);
		// A null or blank dataFlows value leaves the bean without any card and does not throw.
		if (StringUtils.isNullOrBlank(reprintBean.bcOutputBean.dataFlows))
			return;
		bean.addBoardingCard(BoardingParser.parseBoardingSteams(
				reprintBean.bcOutputBean.dataFlows, stations));
	}

	/**
	 * 获取SMTP服务器信息
	 * 
	 * @param xml
	 * @param info
	 */
	public static void parseSmtpInfo(ResultXml xml, SmtpHostInfo info) {
		// Reads the mail settings from the meta values. Host, user, password, subject and sender
		// overwrite the existing values in info only when they are non-blank, so the defaults
		// already in info survive a partial reply.
		String host = xml.getMetaValue("host");
		String auth = xml.getMetaValue("auth");
		String user = xml.getMetaValue("user");
		String pwd = xml.getMetaValue("pwd");
		String subject = xml.getMetaValue("subject");
		String sender = xml.getMetaValue("sender");
		if (!StringUtils.isNullOrBlank(host))
			info.setHost(host);
		// needAuth is always set. A blank value gives false, and any other value goes through
		// Boolean.parseBoolean, which gives true only for "true" in any letter case. For example,
		// "yes" or "1" gives false.
		info.setNeedAuth(StringUtils.isNullOrBlank(auth) ? false : Boolean
				.parseBoolean(auth));
		if (!StringUtils.isNullOrBlank(user))
			info.setUser(user);
		if (!StringUtils.isNullOrBlank(pwd))
			info.setPwd(pwd);
		if (!StringUtils.isNullOrBlank(subject))
			info.setSubject(subject);
		if (!StringUtils.isNullOrBlank(sender))
			info.setSenderEmail(sender);
	}

	/**
	 * 获取站信息
	 * 
	 * @param xml
	 * @param stations
	 */
	public static void parseStationInfo(ResultXml xml, List<Station> stations) {
		// Appends one Station per row, taking names and codes from the short and code tags. The
		// caller's list is not cleared first.
		while (xml.next()) {
			Station station = new Station();
			station.setStationName(xml.getString("stationShort"));
			station.setCityName(xml.getString("cityShort"));
			station.setCityEngShort(xml.getString("cityEngShort"));
			station.setCityCode(xml.getString("cityCode"));
			station.setStationCode(xml.getString("stationCode"));
			station.setStationCodeFor(xml.getString("stationCodeFor"));
			station.setCnShort(xml.getString("cnShort"));
			// A missing or blank inOut value defaults to 1, and any other value is parsed as an
			// integer. For example, "2" gives 2, while a non-numeric value such as "x" throws
			// NumberFormatException and stops the loop part way through.
			station.setInOut(StringUtils.isNullOrBlank(xml.getString("inOut")) ? 1
					: Integer.parseInt(xml.getString("inOut")));
			stations.add(station);
		}
	}

	/**
	 * 解析出用户实体
	 * 
	 * @param xml
	 * @return
	 */
	public static UserBean parseUser(ResultXml xml) {
		// Reads only the first row and ignores the rest. If the reply has no rows it returns null,
		// so callers must check for null before using the result.
		UserBean user = null;
		if (xml.next()) {
			user = new UserBean();
			// The id is parsed with Long.parseLong, so a missing or non-numeric id throws and no
			// user is returned.
			user.setId(Long.parseLong(xml.getString("id")));
			user.setUsername(StringUtils.convertNullToBlank(xml
					.getString("username")));
			// The password is always set to an empty string, whatever the reply holds.
			user.setPassword("");
			user.setTrueName(StringUtils.convertNullToBlank(xml
					.getString("true_name")));
			user.setEmail(StringUtils.convertNullToBlank(xml.getString("email")));
			user.setTitle(StringUtils.convertNullToBlank(xml.getString("title")));
			user.setType(StringUtils.convertNullToBlank(xml.getString("type")));
			user.setGender(StringUtils.convertNullToBlank(xml
					.getString("gender")));
			user.setArea(StringUtils.convertNullToBlank(xml.getString("area")));
			user.setSysId(StringUtils.convertNullToBlank(xml.getString("sysid")));
			user.setStations(StringUtils.convertNullToBlank(xml
					.getString("stations")));
			user.setAirlines(StringUtils.convertNullToBlank(xml
					.getString("airlines")));
			// The lock tags are read as integers only when present and non-blank. Otherwise the
			// UserBean keeps its own defaults for these fields.
			if (!StringUtils.isNullOrBlank(xml.getString("CLockTag")))
				user.setCLockTag(xml.getInt("CLockTag"));
			if (!StringUtils.isNullOrBlank(xml.getString("XLockTag")))
				user.setXLockTag(xml.getInt("XLockTag"));
		}
		return user;
	}

	/**
	 * 解析天气信息
	 * 
	 * @param xml
	 * @param bean
	 */
	public static void parseWeather(ResultXml xml, WFOutPutBean bean) {
		// Reads the Chinese and plain city names from the meta values, then adds one WFWhetherBean
		// per row with description, high and low temperature, index and wind, in row order.
		bean.setChnCity(xml.getMetaValue("ChnCity"));
		bean.setCity(xml.getMetaValue("City"));
		while (xml.next()) {
			WFWhetherBean wt = new WFWhetherBean();
			wt.setDescription(xml.getString("Description"));
			wt.setH_Temperature(xml.getString("H_Temperature"));
			wt.setIndex(xml.getString("index"));
			wt.setL_Temperature(xml.getString("L_Temperature"));
			wt.setWind(xml.getString("Wind"));

			bean.getWhether().add(wt);
		}
	}

	/**
	 * Stores the context that getIMEI needs. It must be called before any request builder that
	 * writes an imei node. Calling it again replaces the context, but an id that is already cached
	 * is kept.
	 */
	public static void setContext(Context context) {
		ResultParser.context = context;
	}
}
