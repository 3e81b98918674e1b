/*
 * Carries six flight and boarding values as strings through plain get/set pairs with no checks. It
 * does not extend BaseInputBean, so it has no inherited fields.
 */
package com.tallevia.model.input;

public class BCByBarCodeInputBean
{

	private String FlightNumber;
	private String FlightClass;
	/**
	 * The date is kept as text; no format is enforced here, and it stays null until set.
	 */
	private String FlightDate;
	private String FromCity;
	/**
	 * This is a string rather than a number, so leading zeros or letters survive unchanged.
	 */
	private String BoardingNumber;
	private String AirlineCode;

	public String getAirlineCode()
	{
		return AirlineCode;
	}

	public String getBoardingNumber()
	{
		return BoardingNumber;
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

	public void setAirlineCode(String airlineCode)
	{
		AirlineCode = airlineCode;
	}

	public void setBoardingNumber(String boardingNumber)
	{
		BoardingNumber = boardingNumber;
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

}
