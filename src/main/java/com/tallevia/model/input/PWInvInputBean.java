/*
 * Holds twenty-one strings for a passenger's flight, ticket, identity, contact and note data, with
 * a plain get/set pair for each. It has no m-prefixed duplicate fields, and it adds FlightClass,
 * IsNotified and PsrComment. Every field starts null and is stored exactly as given.
 */
package com.tallevia.model.input;

public class PWInvInputBean
{
	private String FlightClass;
	private String FlightDate;
	private String FlightNumber;
	private String FromCity;
	private String ToCity;
	private String AirlineCode;
	private String BoardingNumber;
	private String TKTNumber;
	private String PassengerName;
	private String SeatNumber;
	private String CertificateType;
	private String CertificateNumber;
	private String TourIndex;
	/**
	 * This is a text flag, not a boolean, so any value the caller sets is kept unchanged.
	 */
	private String IsBppPrinted;
	private String Email;
	private String TelephoneNumber;
	private String FFPAirlineCode;
	private String FFPCardNumber;
	/**
	 * This is paired with FFPAirlineCode and FFPCardNumber only by name. Each is set
	 * independently, and none is checked against the others.
	 */
	private String FFPCardPrior;
	/**
	 * This is stored as a string, so null, empty and any other text are all kept as given.
	 */
	private String IsNotified;
	/**
	 * This is free-form text with no length limit or trimming.
	 */
	private String PsrComment;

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

	public String getFlightClass()
	{
		return FlightClass;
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

	public String getIsBppPrinted()
	{
		return IsBppPrinted;
	}

	public String getIsNotified()
	{
		return IsNotified;
	}

	public String getPassengerName()
	{
		return PassengerName;
	}

	public String getPsrComment()
	{
		return PsrComment;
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

	public void setFlightClass(String flightClass)
	{
		FlightClass = flightClass;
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

	public void setIsBppPrinted(String isBppPrinted)
	{
		IsBppPrinted = isBppPrinted;
	}

	public void setIsNotified(String isNotified)
	{
		IsNotified = isNotified;
	}

	public void setPassengerName(String passengerName)
	{
		PassengerName = passengerName;
	}

	public void setPsrComment(String psrComment)
	{
		PsrComment = psrComment;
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

}
