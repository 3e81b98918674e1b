/*
 * Carries six strings for one passenger entry on a flight through plain accessors. There is no
 * validation, and unset fields are null.
 */
package com.tallevia.model.input;

public class Pd4NameInputBean
{
	private String FlightNo;
	private String PsrName;
	private String FlightDate;
	private String DeptAptCode;
	private String Cabin;
	/**
	 * The sequence is kept as a string, so it is never parsed as a number and may keep leading
	 * zeros.
	 */
	private String PaxSeq;

	public String getCabin()
	{
		return Cabin;
	}

	public String getDeptAptCode()
	{
		return DeptAptCode;
	}

	public String getFlightDate()
	{
		return FlightDate;
	}

	public String getFlightNo()
	{
		return FlightNo;
	}

	public String getPaxSeq()
	{
		return PaxSeq;
	}

	public String getPsrName()
	{
		return PsrName;
	}

	public void setCabin(String cabin)
	{
		Cabin = cabin;
	}

	public void setDeptAptCode(String deptAptCode)
	{
		DeptAptCode = deptAptCode;
	}

	public void setFlightDate(String flightDate)
	{
		FlightDate = flightDate;
	}

	public void setFlightNo(String flightNo)
	{
		FlightNo = flightNo;
	}

	public void setPaxSeq(String paxSeq)
	{
		PaxSeq = paxSeq;
	}

	public void setPsrName(String psrName)
	{
		PsrName = psrName;
	}

}
