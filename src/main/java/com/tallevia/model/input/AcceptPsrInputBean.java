/*
 * Holds the text fields of one passenger acceptance request and inherits further fields from
 * BaseInputBean. Each field starts null and changes only through its own setter. No getter or
 * setter validates, trims or converts anything, so dates, seat numbers and flag values keep
 * whatever form the caller supplied.
 */
package com.tallevia.model.input;

public class AcceptPsrInputBean extends BaseInputBean
{

	/**
	 * This is kept as text rather than a boolean, so any string the caller passes is stored as
	 * given, including null or an empty string.
	 */
	private String IsGroup;
	private String asrseatno;
	private String TKTNumber;
	/**
	 * This is a raw string with no date or time parsing; its format is whatever the caller set.
	 */
	private String DeptTime;
	private String CertificateType;
	private String CertificateNumber;
	private String PassengerName;
	private String TourIndex;
	private String SeatNumber;
	private String FFPCardNumber;
	private String FFPAirlineCode;
	private String psm;
	private String chd;
	private String gender;
	private String SNoption;
	private String xbp;
	/**
	 * The lower-case name gives the JavaBeans property "hostNbr". Most other fields here are
	 * capitalised, but their accessors are named in the usual way.
	 */
	private String hostNbr;

	public String getAsrseatno()
	{
		return asrseatno;
	}

	public String getCertificateNumber()
	{
		return CertificateNumber;
	}

	public String getCertificateType()
	{
		return CertificateType;
	}

	public String getChd()
	{
		return chd;
	}

	public String getDeptTime()
	{
		return DeptTime;
	}

	public String getFFPAirlineCode()
	{
		return FFPAirlineCode;
	}

	public String getFFPCardNumber()
	{
		return FFPCardNumber;
	}

	public String getGender()
	{
		return gender;
	}

	public String getHostNbr()
	{
		return hostNbr;
	}

	public String getIsGroup()
	{
		return IsGroup;
	}

	public String getPassengerName()
	{
		return PassengerName;
	}

	public String getPsm()
	{
		return psm;
	}

	public String getSNoption()
	{
		return SNoption;
	}

	public String getSeatNumber()
	{
		return SeatNumber;
	}

	public String getTKTNumber()
	{
		return TKTNumber;
	}

	public String getTourIndex()
	{
		return TourIndex;
	}

	public String getXbp()
	{
		return xbp;
	}

	/**
	 * Unlike most setters here, the parameter has the same name as the field, so the this. prefix
	 * is required. Without it the assignment would target the parameter and leave the field null.
	 */
	public void setAsrseatno(String asrseatno)
	{
		this.asrseatno = asrseatno;
	}

	public void setCertificateNumber(String certificateNumber)
	{
		CertificateNumber = certificateNumber;
	}

	public void setCertificateType(String certificateType)
	{
		CertificateType = certificateType;
	}

	public void setChd(String chd)
	{
		this.chd = chd;
	}

	public void setDeptTime(String deptTime)
	{
		DeptTime = deptTime;
	}

	public void setFFPAirlineCode(String ffpAirlineCode)
	{
		FFPAirlineCode = ffpAirlineCode;
	}

	public void setFFPCardNumber(String ffpCardNumber)
	{
		FFPCardNumber = ffpCardNumber;
	}

	public void setGender(String gender)
	{
		this.gender = gender;
	}

	public void setHostNbr(String hostNbr)
	{
		this.hostNbr = hostNbr;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so a plain
	 * assignment reaches the field without this.
	 */
	public void setIsGroup(String isGroup)
	{
		IsGroup = isGroup;
	}

	public void setPassengerName(String passengerName)
	{
		PassengerName = passengerName;
	}

	public void setPsm(String psm)
	{
		this.psm = psm;
	}

	/**
	 * The parameter sNoption and the field SNoption differ only in case, so this assignment writes
	 * the field.
	 */
	public void setSNoption(String sNoption)
	{
		SNoption = sNoption;
	}

	public void setSeatNumber(String seatNumber)
	{
		SeatNumber = seatNumber;
	}

	public void setTKTNumber(String tktNumber)
	{
		TKTNumber = tktNumber;
	}

	public void setTourIndex(String tourIndex)
	{
		TourIndex = tourIndex;
	}

	public void setXbp(String xbp)
	{
		this.xbp = xbp;
	}

}
