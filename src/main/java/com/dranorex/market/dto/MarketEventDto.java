/*
 * Builds market event rows whose string setters pass through the inherited `constrict` with the
 * column width noted beside them. The constructor writes its defaults directly to the fields. The
 * two static factories return a fixed event for an NMI that has no service instance, made through
 * the setters. The second factory adds a source row id parsed from the transaction id and appends
 * the NMI to the description.
 */
package com.dranorex.market.dto;

public class MarketEventDto extends FieldSizeRestrictedDTO
{
	private int row_id;
	private int source_row_id;
	private String source_row_type;
	private String severity;
	private String code;
	private String description;
	private String explanation;
	
	public MarketEventDto()
	{
		// Both ids start at -1000000 until their setters run.
		this.row_id = -1000000;
		this.source_row_id = -1000000;
		this.source_row_type = ""; // Char(3)
		this.severity = ""; // Char(10)
		this.code = ""; // Char(5)
		this.description = ""; // Char(50)
		this.explanation = ""; // Char(200)
	}
	
	public static MarketEventDto getPlaceholderEventDto()
	{
		// Each fixed value goes through its setter and so through `constrict` at that field's
		// width. A new DTO is built on every call, so callers can change the one they get.
		MarketEventDto dto = new MarketEventDto();
		dto.setSource_row_type("NON");
		dto.setSeverity("MEDIUM");
		dto.setCode("NONCE");
		dto.setDescription("THAT NMI DOES NOT EXIST");
		dto.setExplanation("UNABLE TO SAVE STANDING DATA BECAUSE THERE IS NO NMI TO SAVE THE STANDING DATA TO.  CREATE A SERVICE INSTANCE WITH THAT NMI AND TRY AGAIN.");
		return dto;
	}
	
	public static MarketEventDto getPlaceholderEventDto(String NMI, String transactionID)
	{
		MarketEventDto dto = getPlaceholderEventDto();
		// -9000 is kept when transactionID is null or fails to parse. For example, "TX12" gives
		// -9000 and "42" gives 42. Values beyond the int range also throw NumberFormatException,
		// so they also give -9000.
		int x = -9000;
		try
		{
			if(transactionID != null)
			{				
				x = Integer.parseInt(transactionID);
			}
		}
		catch(NumberFormatException e)
		{
			// non-numeric transaction id: keep the default source row id
		}
		dto.setSource_row_id(x);
		// The combined text goes back through `constrict` at width 50. The base text plus " - " is
		// 26 characters, so an NMI of more than 24 characters passes 50. A null NMI is appended as
		// "null".
		dto.setDescription(dto.getDescription() + " - " + NMI);
		return dto;
	}

    public int getRow_id()
    {
		return this.row_id;
	}

	public void setRow_id(int row_id)
	{
		this.row_id = row_id;
	}

	public int getSource_row_id()
	{
		return this.source_row_id;
	}

	public void setSource_row_id(int source_row_id)
	{
		this.source_row_id = source_row_id;
	}

	public String getSource_row_type()
	{
		return this.source_row_type;
	}

	public void setSource_row_type(String source_row_type)
	{
		this.source_row_type = constrict(source_row_type, 3); // Char(3)
	}

	public String getSeverity()
	{
		return this.severity;
	}

	public void setSeverity(String severity)
	{
		this.severity = constrict(severity, 10); // Char(10)
	}

	public String getCode()
	{
		return this.code;
	}

	public void setCode(String code)
	{
		this.code = constrict(code, 5); // Char(5)
	}

	public String getDescription()
	{
		return this.description;
	}

	public void setDescription(String description)
	{
		this.description = constrict(description, 50); // Char(50)
	}

    public String getExplanation() {
		return this.explanation;
	}

	public void setExplanation(String explanation) {
		this.explanation = constrict(explanation, 200); // Char(200)
	}

}
