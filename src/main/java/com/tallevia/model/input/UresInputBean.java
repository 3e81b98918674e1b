/*
 * Holds a passenger's new flight fields alongside old airline, flight number and class fields,
 * plus a passenger count. The two constructors leave different defaults. The no-argument
 * constructor keeps the initialiser, so psrNum is 1 and PassengerName is null. The ten-argument
 * constructor sets PassengerName to "" and psrNum to 0. Setters can change any field afterwards.
 */
package com.tallevia.model.input;

public class UresInputBean
{
	private String FlightClass;
	private String FlightNumber;
	private String FlightDate;
	private String FromCity;
	private String ToCity;
	private String AirlineCode;
	private String PassengerName;
	private String TKTNumber;

	private String oldAirlineCode;
	private String oldFlightNumber;
	private String oldFlightClass;
	/**
	 * The initialiser runs for both constructors, but the ten-argument constructor then overwrites
	 * this with 0.
	 */
	private int psrNum = 1;

	public UresInputBean()
	{
	}

	/**
	 * All ten parameters are strings assigned by position, so swapping two arguments compiles
	 * without error and silently stores them in the wrong fields. For example, new
	 * UresInputBean(a, b, d, f, c, t, a2, n2, to, c2) puts c into oldFlightClass and c2 into
	 * FlightClass. ToCity comes from the ninth argument, and the tenth sets FlightClass.
	 */
	public UresInputBean(String oldAirlineCode, String oldFlightNumber, String flightDate, String fromCity,
			String oldFlightClass, String tktNumber, String airCode, String flightNumber, String toCity,
			String flightClass)
	{
		this.oldAirlineCode = oldAirlineCode;
		this.oldFlightNumber = oldFlightNumber;
		this.FlightDate = flightDate;
		this.FromCity = fromCity;
		this.oldFlightClass = oldFlightClass;
		this.TKTNumber = tktNumber;
		this.AirlineCode = airCode;
		this.FlightNumber = flightNumber;
		this.ToCity = toCity;
		this.FlightClass = flightClass;
		// Setting this to an empty string means getPassengerName returns "" rather than null for
		// instances built here.
		this.PassengerName = "";
		// This overrides the field initialiser's 1. After this constructor, getPsrNum returns 0
		// until setPsrNum is called.
		this.psrNum = 0;

	}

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

	public String getOldAirlineCode()
	{
		return oldAirlineCode;
	}

	public String getOldFlightClass()
	{
		return oldFlightClass;
	}

	public String getOldFlightNumber()
	{
		return oldFlightNumber;
	}

	public String getPassengerName()
	{
		return PassengerName;
	}

	public int getPsrNum()
	{
		return psrNum;
	}

	public String getTKTNumber()
	{
		return TKTNumber;
	}

	public String getToCity()
	{
		return ToCity;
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

	public void setOldAirlineCode(String oldAirlineCode)
	{
		this.oldAirlineCode = oldAirlineCode;
	}

	public void setOldFlightClass(String oldFlightClass)
	{
		this.oldFlightClass = oldFlightClass;
	}

	public void setOldFlightNumber(String oldFlightNumber)
	{
		this.oldFlightNumber = oldFlightNumber;
	}

	public void setPassengerName(String passengerName)
	{
		PassengerName = passengerName;
	}

	public void setPsrNum(int psrNum)
	{
		this.psrNum = psrNum;
	}

	public void setTKTNumber(String tktNumber)
	{
		TKTNumber = tktNumber;
	}

	public void setToCity(String toCity)
	{
		ToCity = toCity;
	}

}
