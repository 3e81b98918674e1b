/*
 * Turns a '#'-delimited boarding stream into a BoardingCard by locating each field's tag, such as
 * "#05", and cutting the text up to the next '#'. A missing tag yields an empty string. Missing
 * city names are filled from the allStations map keyed by airport code, so each code must be read
 * before the name lookups that use it. Infant fields are read only when the card reports an
 * infant, after the infant ticket number has been set. Parsing stops with an exception on blank
 * input or on a present tag with no '#' after it.
 */
package com.tallevia.mcki.utils;

import com.tallevia.model.bean.Station;
import com.tallevia.model.output.BoardingCard;

import java.util.Map;

public class BoardingParser {
	/**
	 * allStations is read only when a city-name tag is missing, or when #30 is empty. A code with
	 * no entry in the map leaves the name empty.
	 */
	public static BoardingCard parseBoardingSteams(String boardingStreams, Map<String, Station> allStations) throws Exception {
		if (StringUtils.isNullOrBlank(boardingStreams)) {
			throw new Exception("[BoardingParser]barcode stream create,,boardingStream is null," + "errcode=" + Constants.ERROR_COMMON_SERVICE_XMLPASER);
		}

		BoardingCard bc = new BoardingCard();
		// The raw stream is kept on the card unchanged, alongside the parsed fields.
		bc.setBoardingStream(boardingStreams);

		String s;
		// Boarding Stream
		int idx;
		// 乘机人名称-英文
		idx = boardingStreams.indexOf("#05");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setPsrEngName(s);
		// Boarding Stream
		// 乘机人名称-中文
		idx = boardingStreams.indexOf("#07");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setPsrChnName(s);
		// Boarding Stream
		// 航空公司二字码
		idx = boardingStreams.indexOf("#08");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setAirline(s);
		// Boarding Stream
		// 航班号
		idx = boardingStreams.indexOf("#10");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setFltNumber(s);
		// Boarding Stream
		// 乘机人PNR
		idx = boardingStreams.indexOf("#14");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setPsrPnr(s);
		// Boarding Stream
		// 登机时间(HH:mm)

		s = "";
		// s is reset before the search instead of after it, which has the same effect as in the
		// other blocks.
		idx = boardingStreams.indexOf("#19");
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setBoardingTime(s);

		// Boarding Stream
		// 座位号
		idx = boardingStreams.indexOf("#20");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setSeatNumber(s);
		// Boarding Stream
		// 登机口
		idx = boardingStreams.indexOf("#21");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setBoardingGateNumber(s);
		// Boarding Stream
		// 登机顺序号
		idx = boardingStreams.indexOf("#22");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setBoardingNumber(s);
		// Boarding Stream
		// 行程日期
		idx = boardingStreams.indexOf("#18");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setFltDate(s);
        // Boarding Stream
		// 证件类型+证件号
		idx = boardingStreams.indexOf("#24");
		// Unlike the other tags, an absent #24 sets both fields to empty, but a present-but-blank
		// #24 sets neither.
		if (idx != -1) {

			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
            if (!s.equals("")) {
                // The first two characters are the type and the rest is the number: "AB12345"
                // gives type "AB" and number "12345". A one-character value makes substring(0, 2)
                // throw.
                bc.setCertificateType(s.substring(0, 2));
			    bc.setCertificateNumber(s.substring(2));
            }
		} else {
			bc.setCertificateType("");
			bc.setCertificateNumber("");
		}
		// Boarding Stream
		// 舱位
		idx = boardingStreams.indexOf("#33");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setCabin(s);

		// Boarding Stream
		// 本站机场三字码城市英文
		idx = boardingStreams.indexOf("#30");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();

		}
		bc.setDeptCityEngName(s);

		// Boarding Stream
		// 本站机场三字码（取值来源：航段）
		s = "";
		idx = boardingStreams.indexOf("#31");
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setDeptCityCode(s);
		//如果无城市英文名，从本地取值
		if("".equals(bc.getDeptCityEngName())){
			Station station = allStations.get(bc.getDeptCityCode());
			if(null != station){
				bc.setDeptCityEngName(station.getCityEngShort());
			}
		}
		// Boarding Stream
		// 本站机场三字码城市中文
		idx = boardingStreams.indexOf("#62");
		// Here only an absent #62 triggers the station lookup. A present-but-blank #62 leaves the
		// Chinese name empty.
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();

			bc.setDeptCityChnName(s);
		} else {
			bc.setDeptCityChnName("");
			//如果无城市中文名，从本地取值
			Station station = allStations.get(bc.getDeptCityCode());
			if(null != station){
				bc.setDeptCityChnName(station.getCityName());
			}
		}
		


		// Boarding Stream
		// 下站机场三字码
		idx = boardingStreams.indexOf("#36");
		// Parsed before #35 and #63 because both of their fallbacks look up the station by this
		// arrival code.
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setArriveCityCode(s);

		// Boarding Stream
		// 下站机场三字码城市英文
		idx = boardingStreams.indexOf("#35");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
			bc.setArriveCityEngName(s);
		} else {
			bc.setArriveCityEngName("");
			//如果无城市英文名，从本地取值
			Station station = allStations.get(bc.getArriveCityCode());
			if(null != station){
				bc.setArriveCityEngName(station.getCityEngShort());
			}
		}

		// Boarding Stream
		// 下站机场三字码城市中文
		idx = boardingStreams.indexOf("#63");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
			bc.setArriveCityChnName(s);
		} else {
			bc.setArriveCityChnName("");
			//如果无城市中文名，从本地取值
			Station station = allStations.get(bc.getArriveCityCode());
			if(null != station){
				bc.setArriveCityChnName(station.getCityName());
			}
		}


		// Boarding Stream
		// ET客票号
		idx = boardingStreams.indexOf("#29");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setEtNumber(s);
		// Boarding Stream
		// 常旅客信息
		idx = boardingStreams.indexOf("#43");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setPsrFqt(s);
		// Boarding Stream
		// 市场方航空公司
		idx = boardingStreams.indexOf("#41");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setMarketAirlineCode(s);
		// Boarding Stream
		// 市场方航班号
		idx = boardingStreams.indexOf("#42");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setMarketFlightNumber(s);
		// Boarding Stream
		// 常旅客等级
		idx = boardingStreams.indexOf("#44");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setPsrFqtLevel(s);

		// Boarding Stream
		// 联盟等级
		idx = boardingStreams.indexOf("#64");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setAllienceLevel(s);

		// Boarding Stream
		// 联盟等级(#65，覆盖#64的取值；无#65时保留#64的取值)
		idx = boardingStreams.indexOf("#65");
		// An absent #65 keeps the #64 value. A present #65 replaces it even when blank, so
		// "#64GOLD#65#" ends with an empty level.
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
			bc.setAllienceLevel(s);
		}
		// Boarding Stream
		// 座位等级
		idx = boardingStreams.indexOf("#66");
		// The same #66 value is read again below as the infant one-dimensional barcode, so both
		// fields get identical text.
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setSeatLevel(s);
		// Boarding Stream
		// 条码基础信息
		idx = boardingStreams.indexOf("#71");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setBarcodeBasicItem(s);
		// Boarding Stream
		// 一维条码
		idx = boardingStreams.indexOf("#61");
		s = "";
		if (idx != -1) {
			s = boardingStreams.substring(idx + 3);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setBarcode1D(s);
		//#06ET/以此为标志
		int infantEtNumberIdx = boardingStreams.indexOf("#06ET/");
		s = "";
		if (infantEtNumberIdx != -1) {
			s = boardingStreams.substring(infantEtNumberIdx + 6);
			s = s.substring(0, s.indexOf("#"));
			s = s.trim();
		}
		bc.setInfantEtNumber(s);
		
		//婴儿信息
		 if(bc.hasInfant()){
           //#06INF/以此为标志
           int infantNameIdx = boardingStreams.indexOf("#06INF/");
           // "#06INF/" is 7 characters long, hence the +7 offset. The name is searched separately
           // from the "#06ET/" tag, even though both share the #06 prefix.
           s = "";
           if (infantNameIdx != -1) {
               s = boardingStreams.substring(infantNameIdx + 7);
               s = s.substring(0, s.indexOf("#"));
               s = s.trim();
           }
           bc.setInfantName(s);
           
           bc.setInfSeatNumber("INF");
           // Built from the infant name already stored, so name "LI/XIAO" gives "INF/T HK1
           // LI/XIAO". An empty name leaves "INF/T HK1 " with a trailing space.
           bc.setInfRemark("INF/T HK1 "+bc.getInfantName());
           
           // Boarding Stream
           // 婴儿二维条码
           idx = boardingStreams.indexOf("#67");
           s = "";
           if (idx != -1) {
               s = boardingStreams.substring(idx + 3);
               s = s.substring(0, s.indexOf("#"));
               s = s.trim();
           }
           bc.setInfBarcode2D(s);
           // Boarding Stream
           // 婴儿一维条码
           idx = boardingStreams.indexOf("#66");
           s = "";
           if (idx != -1) {
               s = boardingStreams.substring(idx + 3);
               s = s.substring(0, s.indexOf("#"));
               s = s.trim();
           }
           bc.setInfBarcode1D(s);
       }

		// Every field read outside the infant block holds parsed text, a station-map fallback or
		// an empty string. The exceptions are the certificate fields after a blank #24, which are
		// left unset.
		return bc;
	}

}
