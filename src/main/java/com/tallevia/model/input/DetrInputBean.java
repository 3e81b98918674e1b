/*
 * Carries three strings: a group flag and a certificate type and number, through plain accessors
 * with no checks. It does not extend BaseInputBean.
 */
package com.tallevia.model.input;

public class DetrInputBean
{
	/**
	 * The flag is text rather than a boolean, so any string, or null, is kept.
	 */
	private String IsGroup;
	private String CertificateType;
	private String CertificateNumber;

	public String getCertificateNumber()
	{
		return CertificateNumber;
	}

	public String getCertificateType()
	{
		return CertificateType;
	}

	public String getIsGroup()
	{
		return IsGroup;
	}

	public void setCertificateNumber(String certificateNumber)
	{
		CertificateNumber = certificateNumber;
	}

	public void setCertificateType(String certificateType)
	{
		CertificateType = certificateType;
	}

	public void setIsGroup(String isGroup)
	{
		IsGroup = isGroup;
	}

}
