/*
 * Serializable value object carrying the printable items of one boarding pass, plus optional
 * infant data, almost all as plain string properties. Two getters derive values lazily.
 * getBarcode2D falls back to the basic barcode item, and getBarcode1D assembles a code from
 * airline, flight, date, seat, departure city and boarding number. Both store the derived value in
 * its field, so the source fields must be set before the first call, and later changes to them do
 * not alter a barcode already built. hasInfant looks only at the infant ticket number.
 */
package com.tallevia.model.output;

import com.tallevia.mcki.utils.PatchString;
import com.tallevia.mcki.utils.StringUtils;

import java.io.Serializable;

public class BoardingCard implements Serializable {
	/**
	 * Kept fixed so serialized instances stay readable after compatible field changes; changing
	 * the value makes previously serialized cards fail to deserialize.
	 */
	private static final long serialVersionUID = 6637224161443792199L;
	/**
	 * 基本条形码22
	 */
	private String barcodeBasicItem;

	/**
	 * 基本条形码组成的1D条形码
	 */
	private String barcode1D;
	/**
	 * 基本条形码组成的2D条形码
	 */
	private String barcode2D;

	/**
	 * 航空公司代码
	 */
	private String airline;

	/**
	 * 航班号
	 */
	private String fltNumber;

	/**
	 * 航班日期
	 */
	private String fltDate;

	/**
	 * 预约号
	 */
	private String psrPnr;

	/**
	 * 登机流水号(02)
	 */
	private String boardingStream;

	/**
	 * 乘机人10位,只有英文或只有中文，与英文名称一致
	 */
	private String psrEngName;

	/**
	 * 乘机人中文名20
	 */
	private String psrChnName;

	/**
	 * 航班起飞时间(04)
	 */
	private String departureTime;

	/**
	 * 航班到达时间(04)
	 */
	private String arrivalTime;

	/**
	 * 登机时间(登机时间应该是起飞前一段时间)(04)
	 */
	private String boardingTime;

	/**
	 * 登机验证码
	 */
	private String boardingNumber;

	/**
	 * 座位号 (预留？另外和基本条形码对应)
	 */
	private String seatNumber;

	/**
	 * 登机口(预留？)
	 */
	private String boardingGateNumber;

	/**
	 * 国内代码值大写I
	 */
	private String CertificateType;

	/**
	 * 证件号码
	 */
	private String certificateNumber;

	/**
	 * 舱位等级
	 */
	private String cabin;

	/**
	 * 起飞城市英文名英文大写A-Z3
	 */
	private String deptCityEngName;

	/**
	 * 起飞城市代码
	 */
	private String deptCityCode;

	/**
	 * 起飞城市中文名
	 */
	private String deptCityChnName;

	/**
	 * 目的城市英文名英文大写A-Z3
	 */
	private String arriveCityEngName;

	/**
	 * 目的城市代码
	 */
	private String arriveCityCode;

	/**
	 * 目的城市中文名
	 */
	private String arriveCityChnName;

	/**
	 * 电子客票号 15
	 */
	private String etNumber;

	/**
	 * 飞行常客卡
	 */
	private String psrFqt;

	/**
	 * 代码共享航班承运航空公司
	 */
	private String marketAirlineCode;

	/**
	 * 代码共享承运航班
	 */
	private String marketFlightNumber;

	/**
	 * 飞行常客级别/超级贵宾/卡种/积分级别/优先座位等级/末位checkin时间/... psr_fqt_Levl
	 */
	private String PsrFqtLevel;

	/**
	 * 联盟组织级别 非国内
	 */
	private String allienceLevel;

	/**
	 * 座位等级/helpdk admission 海关许可信息 (预留、座位获取以定)
	 */
	private String seatLevel;

	/**
	 * 婴儿姓名
	 */
	private String infantName;

	/**
	 * 婴儿票号
	 */
	private String infantEtNumber;

	/**
	 * 婴儿1D条形码
	 */
	private String infBarcode1D;

	/**
	 * 婴儿2D条形码
	 */
	private String infBarcode2D;

	/**
	 * 婴儿所占的特殊备注
	 */
	private String infRemark;

	/**
	 * 婴儿座位
	 */
	private String infSeatNumber;

	public String getAirline() {
		return airline;
	}

	public String getAllienceLevel() {
		return allienceLevel;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public String getArriveCityChnName() {
		return arriveCityChnName;
	}

	public String getArriveCityCode() {
		return arriveCityCode;
	}

	public String getArriveCityEngName() {
		return arriveCityEngName;
	}

	/**
	 * If no 2D value is set (null or blank per StringUtils.isNullOrBlank), copies barcodeBasicItem
	 * into barcode2D and returns it. The copy persists, so a later setBarcodeBasicItem does not
	 * change the 2D code unless barcode2D is first reset to blank. If barcodeBasicItem is also
	 * null, null is returned and the check runs again on the next call.
	 */
	public String getBarcode2D() {
		if (StringUtils.isNullOrBlank(barcode2D)) {
			this.barcode2D = this.barcodeBasicItem;
		}
		return barcode2D;
	}

	public String getBoardingGateNumber() {
		return boardingGateNumber;
	}

	public String getBoardingNumber() {
		return boardingNumber;
	}

	public String getBoardingStream() {
		return boardingStream;
	}

	public String getBoardingTime() {
		return boardingTime;
	}

	public String getCabin() {
		return cabin;
	}

	public String getCertificateNumber() {
		return certificateNumber;
	}

	public String getCertificateType() {
		return CertificateType;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public String getDeptCityChnName() {
		return deptCityChnName;
	}

	public String getDeptCityCode() {
		return deptCityCode;
	}

	public String getDeptCityEngName() {
		return deptCityEngName;
	}

	public String getEtNumber() {
		return etNumber;
	}

	public String getFltDate() {
		return fltDate;
	}

	public String getFltNumber() {
		return fltNumber;
	}

	public String getMarketAirlineCode() {
		return marketAirlineCode;
	}

	public String getMarketFlightNumber() {
		return marketFlightNumber;
	}

	public String getPsrChnName() {
		return psrChnName;
	}

	public String getPsrEngName() {
		return psrEngName;
	}

	public String getPsrFqt() {
		return psrFqt;
	}

	public String getPsrFqtLevel() {
		return PsrFqtLevel;
	}

	public String getSeatLevel() {
		return seatLevel;
	}

	public String getSeatNumber() {
		return seatNumber;
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	public void setAllienceLevel(String allienceLevel) {
		this.allienceLevel = allienceLevel;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public void setArriveCityChnName(String arriveCityChnName) {
		this.arriveCityChnName = arriveCityChnName;
	}

	public void setArriveCityCode(String arriveCityCode) {
		this.arriveCityCode = arriveCityCode;
	}

	public void setArriveCityEngName(String arriveCityEngName) {
		this.arriveCityEngName = arriveCityEngName;
	}

	/**
	 * A non-blank value here takes precedence over the barcodeBasicItem fallback in getBarcode2D;
	 * null or blank makes the next get copy the basic item again.
	 */
	public void setBarcode2D(String barcode2D) {
		this.barcode2D = barcode2D;
	}

	public void setBoardingGateNumber(String boardingGateNumber) {
		this.boardingGateNumber = boardingGateNumber;
	}

	public void setBoardingNumber(String boardingNumber) {
		this.boardingNumber = boardingNumber;
	}

	public void setBoardingStream(String boardingStream) {
		this.boardingStream = boardingStream;
	}

	public void setBoardingTime(String boardingTime) {
		this.boardingTime = boardingTime;
	}

	public void setCabin(String cabin) {
		this.cabin = cabin;
	}

	public void setCertificateNumber(String certificateNumber) {
		this.certificateNumber = certificateNumber;
	}

	public void setCertificateType(String certificateType) {
		CertificateType = certificateType;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public void setDeptCityChnName(String deptCityChnName) {
		this.deptCityChnName = deptCityChnName;
	}

	public void setDeptCityCode(String deptCityCode) {
		this.deptCityCode = deptCityCode;
	}

	public void setDeptCityEngName(String deptCityEngName) {
		this.deptCityEngName = deptCityEngName;
	}

	public void setEtNumber(String etNumber) {
		this.etNumber = etNumber;
	}

	public void setFltDate(String fltDate) {
		this.fltDate = fltDate;
	}

	public void setFltNumber(String fltNumber) {
		this.fltNumber = fltNumber;
	}

	public void setMarketAirlineCode(String marketAirlineCode) {
		this.marketAirlineCode = marketAirlineCode;
	}

	public void setMarketFlightNumber(String marketFlightNumber) {
		this.marketFlightNumber = marketFlightNumber;
	}

	public void setPsrChnName(String psrChnName) {
		this.psrChnName = psrChnName;
	}

	public void setPsrEngName(String psrEngName) {
		this.psrEngName = psrEngName;
	}

	public void setPsrFqt(String psrFqt) {
		this.psrFqt = psrFqt;
	}

	public void setPsrFqtLevel(String psrFqtLevel) {
		PsrFqtLevel = psrFqtLevel;
	}

	public void setSeatLevel(String seatLevel) {
		this.seatLevel = seatLevel;
	}

	public void setSeatNumber(String seatNumber) {
		this.seatNumber = seatNumber;
	}

	/**
	 * True unless the infant ticket number is null or blank. Infant name, seat and barcodes are
	 * not consulted, so a card with only an infant name reports no infant.
	 */
	public boolean hasInfant() {
		boolean hasInfant = true;
		if (StringUtils.isNullOrBlank(this.getInfantEtNumber())) {
			hasInfant = false;
		}
		return hasInfant;
	}

	public String getInfantEtNumber() {
		return infantEtNumber;
	}

	public void setInfantEtNumber(String infantEtNumber) {
		this.infantEtNumber = infantEtNumber;
	}

	public String getInfantName() {
		return infantName;
	}

	public void setInfantName(String infantName) {
		this.infantName = infantName;
	}

	public String getInfBarcode1D() {
		return infBarcode1D;
	}

	public void setInfBarcode1D(String infBarcode1D) {
		this.infBarcode1D = infBarcode1D;
	}

	/**
	 * Unlike the passenger barcodes, the infant barcodes have no derived fallback and return
	 * exactly what was set.
	 */
	public String getInfBarcode2D() {
		return infBarcode2D;
	}

	public void setInfBarcode2D(String infBarcode2D) {
		this.infBarcode2D = infBarcode2D;
	}

	public String getInfRemark() {
		return infRemark;
	}

	public void setInfRemark(String infRemark) {
		this.infRemark = infRemark;
	}

	public String getInfSeatNumber() {
		return infSeatNumber;
	}

	public void setInfSeatNumber(String infSeatNumber) {
		this.infSeatNumber = infSeatNumber;
	}

	/**
	 * Builds the 1D code only when none is set, then stores it, so the first call fixes its
	 * content. Parts are joined in this order: airline, fltNumber passed through
	 * PatchString.addRight with length 5 and a space filler, the first two characters of fltDate,
	 * seatNumber through PatchString.addLeft with 3 and a space, deptCityCode, and boardingNumber
	 * through addLeft with 3 and "0".
	 */
	public String getBarcode1D() {
		if (StringUtils.isNullOrBlank(barcode1D)) {
			// fltDate must be non-null and at least two characters long, or substring throws; for
			// example "12MAR" contributes "12". A null airline or deptCityCode is concatenated as
			// the text null.
			this.barcode1D = this.airline + PatchString.addRight(5, " ", fltNumber) + this.fltDate.substring(0, 2)
					+ PatchString.addLeft(3, " ", this.seatNumber) + deptCityCode + PatchString.addLeft(3, "0", boardingNumber);
		}
		return barcode1D;
	}

	/**
	 * A non-blank value bypasses assembly in getBarcode1D; null or blank makes the next get
	 * rebuild the code from the current flight fields.
	 */
	public void setBarcode1D(String barcode) {
		this.barcode1D = barcode;
	}

	/**
	 * Source for the fallback in getBarcode2D; changing it affects the 2D code only while
	 * barcode2D is still blank.
	 */
	public String getBarcodeBasicItem() {
		return barcodeBasicItem;
	}

	public void setBarcodeBasicItem(String barcodeBasicItem) {
		this.barcodeBasicItem = barcodeBasicItem;
	}

	public String getPsrPnr() {
		return psrPnr;
	}

	public void setPsrPnr(String psrPnr) {
		this.psrPnr = psrPnr;
	}

	/**
	 * Reads barcode1D and barcode2D directly rather than through their getters. A barcode that has
	 * not yet been derived therefore prints as null, and calling toString never triggers
	 * derivation.
	 */
	@Override
	public String toString() {
		return "BoardingCard [departureTime=" + departureTime + ", arrivalTime=" + arrivalTime + ", boardingStream="
				+ boardingStream + ", psrEngName=" + psrEngName + ", psrChnName=" + psrChnName + ", airline=" + airline + ", fltNumber="
				+ fltNumber + ", fltDate=" + fltDate + ", psrPnr=" + psrPnr + ", boardingTime=" + boardingTime + ", seatNumber=" + seatNumber
				+ ", boardingGateNumber=" + boardingGateNumber + ", boardingNumber=" + boardingNumber + ", CertificateType=" + CertificateType
				+ ", certificateNumber=" + certificateNumber + ", cabin=" + cabin + ", deptCityEngName=" + deptCityEngName + ", deptCityCode="
				+ deptCityCode + ", deptCityChnName=" + deptCityChnName + ", arriveCityEngName=" + arriveCityEngName + ", arriveCityCode=" + arriveCityCode
				+ ", arriveCityChnName=" + arriveCityChnName + ", etNumber=" + etNumber + ", psrFqt=" + psrFqt + ", marketAirlineCode=" + marketAirlineCode
				+ ", marketFlightNumber=" + marketFlightNumber + ", PsrFqtLevel=" + PsrFqtLevel + ", allienceLevel=" + allienceLevel + ", seatLevel="
				+ seatLevel + ", barcodeBasicItem=" + barcodeBasicItem + ", barcode1D=" + barcode1D + ", barcode2D=" + barcode2D + ", infantName="
				+ infantName + ", infantEtNumber=" + infantEtNumber + ", infBarcode1D=" + infBarcode1D + ", infBarcode2D=" + infBarcode2D + ", infRemark="
				+ infRemark + ", infSeatNumber=" + infSeatNumber + "]";
	}

}
