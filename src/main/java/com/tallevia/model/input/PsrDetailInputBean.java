/*
 * Holds nine flight and passenger strings with plain accessors and no checks. Most fields are
 * capitalised, but tocity and number are lower case, and all accessor names still follow JavaBeans
 * form.
 */
package com.tallevia.model.input;

public class PsrDetailInputBean
{

	private String FlightClass;
	private String FlightNumber;
	private String FlightDate;
	private String FromCity;
	/**
	 * The accessors getTocity and setTocity give the property "tocity", unlike "fromCity" for
	 * FromCity.
	 */
	private String tocity;
	private String PassengerName;
	/**
	 * This is a generic string with no format check; it stays null until setNumber is called.
	 */
	private String number;
	private String AirlineCode;
	private String TKTNumber;

	public String getAirlineCode()
	{
		return AirlineCode;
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

	public String getNumber()
	{
		return number;
	}

	public String getPassengerName()
	{
		return PassengerName;
	}

	public String getTKTNumber()
	{
		return TKTNumber;
	}

	public String getTocity()
	{
		return tocity;
	}

	public void setAirlineCode(String airlineCode)
	{
		AirlineCode = airlineCode;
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

	public void setNumber(String number)
	{
		this.number = number;
	}

	public void setPassengerName(String passengerName)
	{
		PassengerName = passengerName;
	}

	public void setTKTNumber(String tktNumber)
	{
		TKTNumber = tktNumber;
	}

	public void setTocity(String tocity)
	{
		this.tocity = tocity;
	}

}
