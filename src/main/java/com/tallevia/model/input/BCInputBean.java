/*
 * Extends BaseInputBean with eight more string fields, each set and read through a plain accessor
 * pair. Nothing is validated, and unset fields stay null.
 */
package com.tallevia.model.input;

public class BCInputBean extends BaseInputBean
{
	/**
	 * The field name is used as it stands. Its accessors are getLocal and setLocal, which give the
	 * bean property "local".
	 */
	private String Local;
	private String BoardingNumber;
	/**
	 * This is a plain string; no link to PassengerName or TKTNumber is enforced.
	 */
	private String GroupName;
	private String TKTNumber;
	private String PassengerName;
	private String TourIndex;
	private String SeatNumber;
	/**
	 * This is stored as text, so any value, including null, passes through unchanged.
	 */
	private String Reissue;

	public String getBoardingNumber()
	{
		return BoardingNumber;
	}

	public String getGroupName()
	{
		return GroupName;
	}

	public String getLocal()
	{
		return Local;
	}

	public String getPassengerName()
	{
		return PassengerName;
	}

	public String getReissue()
	{
		return Reissue;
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

	public void setBoardingNumber(String boardingNumber)
	{
		BoardingNumber = boardingNumber;
	}

	public void setGroupName(String groupName)
	{
		GroupName = groupName;
	}

	public void setLocal(String local)
	{
		Local = local;
	}

	public void setPassengerName(String passengerName)
	{
		PassengerName = passengerName;
	}

	public void setReissue(String reissue)
	{
		Reissue = reissue;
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

}
