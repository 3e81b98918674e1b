/*
 * Turns JSON response strings into output beans. Each parse method builds an org.json tree, steps
 * into one named top-level object and copies fields by key onto the caller's bean, which it fills
 * in place rather than returning a new one. Values read with getString, getInt or getBoolean throw
 * JSONException when the key is absent, so a missing required field stops the parse with the bean
 * only partly filled. Keys tested with isNull first fall back to an empty string, false or 0.
 * parseAcceptPsr hands each boarding stream to BoardingParser along with a station map, and the
 * methods share no state.
 */
package com.tallevia.mcki.utils;

import com.tallevia.model.bean.Station;
import com.tallevia.model.output.AcceptPsrOutputBean;
import com.tallevia.model.output.ApiQueryOutputBean;
import com.tallevia.model.output.BoardingCard;
import com.tallevia.model.output.DetrOutPutBean;
import com.tallevia.model.output.DetrTicketBean;
import com.tallevia.model.output.DetrTourBean;
import com.tallevia.model.output.PRPsrBean;
import com.tallevia.model.output.PsrDetailOutputBean;
import com.tallevia.model.output.Seat;
import com.tallevia.model.output.SeatMapOutputBean;
import com.tallevia.model.output.SeatRow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json的工具类
 */
public class ResultJson {

	/**
	 * Runs parseApiInfoQuery on a fixed sample response; the filled bean is thrown away, so
	 * nothing is printed or returned.
	 */
	public static void main(String[] args) throws JSONException {
		String s = "{\"mckiApiQueryOutputBean\":{\"birthDate\":\"2015-04-01\",\"docID\":100000000000001,\"docIssueCountry\":\"HK\",\"docType\":\"PP\",\"expireDate\":\"2020-01-01\",\"gender\":\"M\",\"givenName\":\"Lan\",\"mobileNum\":13000000000,\"surName\":\"Sample\"}}";
		ApiQueryOutputBean bean = new ApiQueryOutputBean();
		parseApiInfoQuery(s, bean);
	}

	/**
	 * 解析AcceptPsr接口返回结果，将登机牌信息添加到bean中
	 * 
	 * @param json
	 *            返回结果字符串
	 * @param bean
	 *            输出的json对应的对象
	 * @throws Exception
	 */
	public static void parseAcceptPsr(String json, AcceptPsrOutputBean bean, Map<String, Station> stationMap)
			throws Exception {
		JSONObject o = new JSONObject(json);
		JSONObject jsonBean = o.getJSONObject("acceptPsrOutputBean");
		JSONArray arr;
		// The shape is picked from the parsed value: any array, even an empty one, takes the
		// array branch.
		if (jsonBean.optJSONArray("boardingCardList") != null) { // 如果航段信息是多个，数组形式
			// Reads the same node again from the root; jsonBean already holds it.
			arr = o.getJSONObject("acceptPsrOutputBean").getJSONArray(
					"boardingCardList");
			// Each element must be an object with a boardingStream key, otherwise getString
			// throws, and cards parsed before that element stay in the bean.
			for (int i = 0; i < arr.length(); i++) {
				JSONObject oi = arr.getJSONObject(i);
				String boardingStream = oi.getString("boardingStream");
				// Only the result of BoardingParser.parseBoardingSteams reaches the bean; a null
				// or blank stream adds nothing for that element.
				BoardingCard boardingCard = new BoardingCard();
				boardingCard.setBoardingStream(boardingStream);
				if (!StringUtils.isNullOrBlank(boardingStream)) { // 添加到output
					bean.addBoardingCard(BoardingParser.parseBoardingSteams(boardingStream, stationMap));
				}
			}
		} else { // 如果航段信息为单个，object形式
			// Reached when boardingCardList is a single object or is absent; if it is absent or
			// not an object, getJSONObject throws, so a response with no card fails here rather
			// than adding nothing.
			JSONObject oi = jsonBean.getJSONObject("boardingCardList");
			BoardingCard boardingCard = new BoardingCard();
			String boardingStream = oi.getString("boardingStream");
			boardingCard.setBoardingStream(boardingStream);
			if (!StringUtils.isNullOrBlank(boardingStream)) {
				bean.addBoardingCard(BoardingParser.parseBoardingSteams(boardingStream, stationMap));
			}
		}
	}

	/**
	 * 解析ApiInfoQuery接口返回结果
	 * 
	 * @param json
	 *            json格式的字符串
	 * @param bean
	 *            输出的json对应的对象
	 * @throws JSONException
	 */
	public static void parseApiInfoQuery(String json, ApiQueryOutputBean bean) throws JSONException {
		JSONObject o = new JSONObject(json);
		JSONObject jsonBean = o.getJSONObject("mckiApiQueryOutputBean");
		// Every getString here throws when its key is missing, so all these keys are required, and
		// a missing one leaves the bean filled only up to that point.
		bean.setSurName(jsonBean.getString("surName"));
		bean.setGivenName(jsonBean.getString("givenName"));
		bean.setBirthDate(jsonBean.getString("birthDate"));
		bean.setGender(jsonBean.getString("gender"));
		bean.setDocID(jsonBean.getString("docID"));
		bean.setDocType(jsonBean.getString("docType"));
		bean.setExpireDate(jsonBean.getString("expireDate"));
		bean.setDocIssueCountry(jsonBean.getString("docIssueCountry"));
		// isNull is true both for a JSON null and for a missing key; either case is stored as an
		// empty string.
		bean.setMobileNum(jsonBean.isNull("mobileNum") ? "" : jsonBean
				.getString("mobileNum"));
		// residenceCountry has no isNull guard, so the key must be present; a blank value is
		// stored as an empty string.
		String residenceCountry = jsonBean.getString("residenceCountry");
		bean.setResidenceCountry(StringUtils.isNullOrBlank(residenceCountry) ? "" : residenceCountry);
	}

	/**
	 * 解析Detr接口返回结果
	 * 
	 * @param json
	 *            返回结果字符串
	 * @param detrOutputBean
	 *            含属性：
	 *            {@link com.tallevia.model.output.DetrTicketBean} ，
	 *            {@link com.tallevia.model.output.DetrTourBean}
	 * @throws JSONException
	 */
	public static void parseDetr(String json, DetrOutPutBean detrOutputBean) throws JSONException {
		JSONObject obj = new JSONObject(json);
		JSONObject jsonBean = obj.getJSONObject("mckiDetrOutputBean");
		// Although tickets and tours are vectors, exactly one ticket with one tour is built: the
		// tickets and tours nodes are read as single objects, and an array in either place makes
		// getJSONObject throw.
		Vector<DetrTicketBean> vec = new Vector<DetrTicketBean>();
		DetrTicketBean detrTicketBean = new DetrTicketBean();
		vec.add(detrTicketBean);
		JSONObject objTickets = jsonBean.getJSONObject("tickets");
		detrTicketBean.setIsReceiptPrinted(objTickets.getString("isReceiptPrinted"));
		detrTicketBean.setPassengerName(objTickets.getString("passengerName"));
		detrTicketBean.setTKTNumber(objTickets.getString("TKTNumber"));
		Vector<DetrTourBean> detrTours = new Vector<DetrTourBean>();
		DetrTourBean tourBean = new DetrTourBean();
		detrTours.add(tourBean);
		JSONObject objTour = objTickets.getJSONObject("tours");
		tourBean.setAirlineCode(objTour.getString("airlineCode"));
		tourBean.setCarrAirlineCode(objTour.getString("carrAirlineCode"));
		tourBean.setFlightNumber(objTour.getString("flightNumber"));
		tourBean.setFromCity(objTour.getString("fromCity"));
		tourBean.setPNR(objTour.getString("PNR"));
		tourBean.setPassByCity(objTour.getString("passByCity"));
		tourBean.setStatus(objTour.getString("status"));
		tourBean.setToCity(objTour.getString("toCity"));
		tourBean.setTourClass(objTour.getString("tourClass"));
		tourBean.setTourDate(objTour.getString("tourDate"));
		tourBean.setTourIndex(objTour.getString("tourIndex"));
		tourBean.setTourTime(objTour.getString("tourTime"));
		// associate
		detrTicketBean.setTours(detrTours);
		detrOutputBean.setTickets(vec);
		// Prints the bean's toString to standard output, followed by a completion marker.
		System.out.println(detrOutputBean + "解析完毕");
	}

	/**
	 * 解析GetSeatMap接口 获取座舱结构图
	 * 
	 * @param json
	 *            要解析的字符串
	 * @param bean
	 *            含属性{@link SeatRow}
	 * @throws JSONException
	 */
	public static void parseGetSeatMap(String json, SeatMapOutputBean bean) throws JSONException {
		JSONObject obj = new JSONObject(json);
		JSONObject jsonBean = obj.getJSONObject("seatMapOutputBean");
		// 这里部分为空数据会返回json为null的情况，要进行特殊处理
		bean.setAirplaneClass(jsonBean.isNull("airplaneClass") ? "" : jsonBean
				.getString("airplaneClass"));
		// A missing or unreadable airplaneType is ignored and the setter is skipped, whereas
		// flightClass and flightLayout below are required.
		try {
			bean.setAirplaneType(jsonBean.getString("airplaneType"));
		} catch (Exception e) {
			// pass
		}
		bean.setFlightClass(jsonBean.getString("flightClass"));
		bean.setFlightLayout(jsonBean.getString("flightLayout"));
		bean.setFlightPlan(jsonBean.isNull("flightPlan") ? "" : jsonBean
				.getString("flightPlan"));
		// The JSON key is isHasUpSeat; a null or missing value means false.
		bean.setHasUpSeat(jsonBean.isNull("isHasUpSeat") ? false : jsonBean
				.getBoolean("isHasUpSeat"));
		// isOpenForFirst, colNum and rowNum have no null guard, so they must be present and of the
		// right type.
		bean.setOpenForFirst(jsonBean.getBoolean("isOpenForFirst"));
		bean.setColNum(jsonBean.getInt("colNum"));
		bean.setRowNum(jsonBean.getInt("rowNum"));
		bean.setUpColNum(jsonBean.isNull("upColNum") ? 0 : jsonBean
				.getInt("upColNum"));
		// 将seatRows中的每个对象解析为SeatRow对象
		List<SeatRow> rowList = new ArrayList<SeatRow>();
		// Rows keep array order; each row number is read from its own object rather than taken
		// from the index.
		JSONArray seatRowArr = jsonBean.getJSONArray("seatRows");
		for (int i = 0; i < seatRowArr.length(); i++) { // seatRows下第i个SeatRow
			SeatRow row = new SeatRow();
			JSONObject rowObj = seatRowArr.getJSONObject(i);
			row.setEmergencyExit(rowObj.getString("emergencyExit"));
			row.setWingMark(rowObj.getString("wingMark"));
			row.setRow(rowObj.getInt("row"));
			// The row is added before its seats are read; seatList is the same list object the row
			// holds, so seats added below appear in the row.
			rowList.add(row);
			// 获得seatList中的内容
			List<Seat> seatList = new ArrayList<Seat>();
			row.setSeatList(seatList);
			JSONArray seatArr = rowObj.getJSONArray("seatList");
			for (int j = 0; j < seatArr.length(); j++) { // seatList下每一个seat
				Seat seat = new Seat();
				// This is a cast rather than getJSONObject, so an element that is not an object
				// throws ClassCastException, not JSONException.
				JSONObject seatObj = (JSONObject) seatArr.get(j);
				seat.setAisleMark(seatObj.getString("aisleMark"));
				seat.setCabin(seatObj.getString("cabin"));
				seat.setCol(seatObj.getString("col"));
				seat.setDescription(seatObj.getString("description"));
				try {
					// seatType is read as an int and narrowed to a char code, e.g. 65 becomes 'A';
					// a missing or non-numeric value skips the setter, and the seat is still
					// added.
					seat.setSeatType((char) seatObj.getInt("seatType"));
				} catch (Exception e) {
					// pass
				}
				seat.setRow(seatObj.getInt("row"));
				seatList.add(seat);
			}
		}
		bean.setSeatRows(rowList);
		// Upper seat rows in the response are not read, even when isHasUpSeat is true or upColNum
		// is nonzero.
		bean.setUpSeatRows(new ArrayList<SeatRow>()); // 上舱SeatRows置为空列表
	}

	/**
	 * 将{@link PRPsrBean}对象作为唯一乘客放入PsrDetailOutputBean
	 */
	public static void parsePrintPsr(PRPsrBean prPsrBean, PsrDetailOutputBean psrBean) {
		// The caller's bean is stored by reference, so later changes to prPsrBean show up through
		// psrBean.
		Vector<PRPsrBean> passengers = new Vector<PRPsrBean>();
		passengers.add(prPsrBean);
		psrBean.setPassengers(passengers);
	}

	@Deprecated
	public static void parsePrintPsr(String json, PsrDetailOutputBean psrBean) throws JSONException {
		JSONObject obj = new JSONObject(json);
		JSONObject jsonBean = obj.getJSONObject("psrDetailOutputBean"); // 最外层输出参数节点
		Vector<PRPsrBean> passengers = new Vector<PRPsrBean>();
		PRPsrBean prPsrBean = new PRPsrBean();
		passengers.add(prPsrBean);
		// passengers is read as one object, so a single passenger is filled; an array there makes
		// getJSONObject throw.
		JSONObject psrObj = jsonBean.getJSONObject("passengers");
		prPsrBean.setDcsClass(psrObj.getString("dcsClass"));
		// The FFP fields, groupNumber, seatNumber and boardingGateNumber fall back to an empty
		// string when null or absent; every other key is required.
		prPsrBean.setFFPAirlineCode(psrObj.isNull("FFPAirlineCode") ? "" : psrObj
				.getString("FFPAirlineCode"));
		prPsrBean.setFFPCardNumber(psrObj.isNull("FFPCardNumber") ? "" : psrObj
				.getString("FFPCardNumber"));
		prPsrBean.setGroupNumber(psrObj.isNull("groupNumber") ? "" : psrObj
				.getString("groupNumber"));
		prPsrBean.setPassengerChnName(psrObj.getString("passengerChnName"));
		prPsrBean.setPassengerName(psrObj.getString("passengerName"));
		prPsrBean.setPassengerStatus(psrObj.getString("passengerStatus"));
		prPsrBean.setSeatNumber(psrObj.isNull("seatNumber") ? "" : psrObj
				.getString("seatNumber"));
		prPsrBean.setToCity(psrObj.getString("toCity"));
		prPsrBean.setTktNumber(psrObj.getString("tktNumber"));
		prPsrBean.setBoardingGateNumber(psrObj.isNull("boardingGateNumber") ? ""
				: psrObj.getString("boardingGateNumber"));
		prPsrBean.setBoardingTime(psrObj.getString("boardingTime"));
		prPsrBean.setDepartureTime(psrObj.getString("departureTime"));
		psrBean.setPassengers(passengers); // associate
	}
}
