/*
 * Holds twenty-five string fields for one passenger's flight, identity, contact and seat data,
 * with a plain get/set pair for each. Several values appear twice, once in a plain field and once
 * in an m-prefixed field. These pairs are independent: setting one never changes the other.
 * Nothing is validated or converted, and every field starts null.
 */
package com.tallevia.model.input;

public class PUInputBean
{

	private String FlightNumber;
	private String FlightDate;
	private String FromCity;
	private String ToCity;
	private String FFPAirlineCode;
	/**
	 * This is separate from FFPAirlineCode; each keeps only what its own setter stored.
	 */
	private String mFFPAirlineCode;
	private String FFPCardNumber;
	/**
	 * This field is independent of FFPCardNumber, and a caller that fills only one leaves the
	 * other null.
	 */
	private String mFFPCardNumber;
	/**
	 * The flag is kept as text, so any string the caller sets, or null, is what getIsBppPrinted
	 * returns.
	 */
	private String IsBppPrinted;
	private String PassengerName;
	private String BoardingNumber;
	private String AirlineCode;
	private String Email;
	private String SeatNumber;
	private String SNoption;
	/**
	 * The accessors getMseatNumber and setMseatNumber map to the property "mseatNumber". The field
	 * is distinct from SeatNumber.
	 */
	private String mseatNumber;
	private String TelephoneNumber;
	private String CertificateType;
	private String CertificateNumber;
	private String TourIndex;
	private String FFPCardPrior;
	/**
	 * This is independent of FFPCardPrior; neither setter touches the other field.
	 */
	private String mFFPCardPrior;
	private String PsrClass;
	/**
	 * This lower-case field is reached through getHostNbr and setHostNbr, so its property name
	 * matches the field.
	 */
	private String hostNbr;
	private String TKTNumber;

	public String getAirlineCode()
	{
		return AirlineCode;
	}

	public String getBoardingNumber()
	{
		return BoardingNumber;
	}

	public String getCertificateNumber()
	{
		return CertificateNumber;
	}

	public String getCertificateType()
	{
		return CertificateType;
	}

	public String getEmail()
	{
		return Email;
	}

	public String getFFPAirlineCode()
	{
		return FFPAirlineCode;
	}

	public String getFFPCardNumber()
	{
		return FFPCardNumber;
	}

	public String getFFPCardPrior()
	{
		return FFPCardPrior;
	}

	public String getFlightDate()
	{
		return FlightDate;
	}

	public String getFlightNumber()
	{
		return FlightNumber;
	}

	public String getFromCity()
	{
		return FromCity;
	}

	public String getHostNbr()
	{
		return hostNbr;
	}

	public String getIsBppPrinted()
	{
		return IsBppPrinted;
	}

	public String getMseatNumber()
	{
		return mseatNumber;
	}

	public String getPassengerName()
	{
		return PassengerName;
	}

	public String getPsrClass()
	{
		return PsrClass;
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

	public String getTelephoneNumber()
	{
		return TelephoneNumber;
	}

	public String getToCity()
	{
		return ToCity;
	}

	public String getTourIndex()
	{
		return TourIndex;
	}

	/**
	 * The lower-case m after "get" makes the property "mFFPAirlineCode", so binding by that exact
	 * name reaches this getter.
	 */
	public String getmFFPAirlineCode()
	{
		return mFFPAirlineCode;
	}

	public String getmFFPCardNumber()
	{
		return mFFPCardNumber;
	}

	public String getmFFPCardPrior()
	{
		return mFFPCardPrior;
	}

	public void setAirlineCode(String airlineCode)
	{
		AirlineCode = airlineCode;
	}

	public void setBoardingNumber(String boardingNumber)
	{
		BoardingNumber = boardingNumber;
	}

	public void setCertificateNumber(String certificateNumber)
	{
		CertificateNumber = certificateNumber;
	}

	public void setCertificateType(String certificateType)
	{
		CertificateType = certificateType;
	}

	public void setEmail(String email)
	{
		Email = email;
	}

	public void setFFPAirlineCode(String ffpAirlineCode)
	{
		FFPAirlineCode = ffpAirlineCode;
	}

	public void setFFPCardNumber(String ffpCardNumber)
	{
		FFPCardNumber = ffpCardNumber;
	}

	public void setFFPCardPrior(String ffpCardPrior)
	{
		FFPCardPrior = ffpCardPrior;
	}

	public void setFlightDate(String flightDate)
	{
		FlightDate = flightDate;
	}

	public void setFlightNumber(String flightNumber)
	{
		FlightNumber = flightNumber;
	}

	public void setFromCity(String fromCity)
	{
		FromCity = fromCity;
	}

	public void setHostNbr(String hostNbr)
	{
		this.hostNbr = hostNbr;
	}

	public void setIsBppPrinted(String isBppPrinted)
	{
		IsBppPrinted = isBppPrinted;
	}

	public void setMseatNumber(String mseatNumber)
	{
		this.mseatNumber = mseatNumber;
	}

	public void setPassengerName(String passengerName)
	{
		PassengerName = passengerName;
	}

	public void setPsrClass(String psrClass)
	{
		PsrClass = psrClass;
	}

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

	public void setTelephoneNumber(String telephoneNumber)
	{
		TelephoneNumber = telephoneNumber;
	}

	public void setToCity(String toCity)
	{
		ToCity = toCity;
	}

	public void setTourIndex(String tourIndex)
	{
		TourIndex = tourIndex;
	}

	/**
	 * The parameter shares the field's name, so this. is needed for the assignment to reach the
	 * field.
	 */
	public void setmFFPAirlineCode(String mFFPAirlineCode)
	{
		this.mFFPAirlineCode = mFFPAirlineCode;
	}

	public void setmFFPCardNumber(String mFFPCardNumber)
	{
		this.mFFPCardNumber = mFFPCardNumber;
	}

	public void setmFFPCardPrior(String mFFPCardPrior)
	{
		this.mFFPCardPrior = mFFPCardPrior;
	}

}
