/*
 * Maps reply codes from the market to ready-made event records (row type, severity, description
 * and explanation), so that responses can be turned into readable events. The table is built once,
 * in a static initializer, when the class is first loaded, and each code string is its key. For a
 * known code, getMarketEventForCode builds a new event and copies the template's fields into it.
 * For any other code it starts from MarketEventDto.getPlaceholderEventDto, fills in the code and
 * sets the severity to "Unknown". Lookups only read the shared static map, so no setup call is
 * needed before them.
 */
package com.dranorex.market.process.aemo;

import com.dranorex.market.dto.MarketEventDto;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * All members are static, and callers use the class through getMarketEventForCode without creating
 * an instance.
 */
public class AEMOCommonErrorMessages {
	
	private static Logger logger = Logger.getLogger(AEMOCommonErrorMessages.class);
	
	/**
	 * Keys are exact code strings, so "1404", "01404" and " 1404" are three different keys. Each
	 * value is a template that lookups copy from rather than hand out.
	 */
	static final HashMap<String,MarketEventDto> themap = new HashMap<String,MarketEventDto>();
	
	/**
	 * Runs once, when the JVM initialises the class, so the map is filled before any call to
	 * getMarketEventForCode can read it. Each block builds a fresh MarketEventDto and reuses only
	 * the dto variable, so no two keys share a template object.
	 */
	static
	{
		// The first nine entries, code 0 through 1454, set no severity. Their severity is whatever
		// a new MarketEventDto holds by default, and that value is what lookups copy.
		MarketEventDto dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		// Codes are text, not numbers, so only the exact string "0" finds this success entry.
		dto.setCode("0");
		dto.setDescription("Success");
		// Explanation text is stored as given and returned word for word; the lookup neither
		// formats nor shortens it.
		dto.setExplanation("If this is a NMI Discovery Search2, it means that the NMI and NMI Checksum you entered were valid and the standing data you are entitled to has been returned.");
		// The key is read back from the DTO, so the key and the stored code cannot disagree.
		// HashMap.put replaces an existing value, so if a code were added twice the later block
		// would win.
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1403");
		dto.setDescription("NMI Discovery. No Access Rule for Jurisdiction Code");
		dto.setExplanation("NMI Discovery Search is not allowed for the Role you are acting in. It may be that NMI Discovery is allowed in the Jurisdiction but not for your Role. Alternatively, it may be that there is no NMI Discovery allowed in this Jurisdiction at all.");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1404");
		dto.setDescription("NMI Discovery. No Data Found ");
		dto.setExplanation("There were no matches for the search criteria you entered.");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1410");
		dto.setDescription("More data available. Current search exceeds Jurisdictional limit.");
		dto.setExplanation("Your search found some matches and has returned the maximum number of records allowed by the Jurisdiction. There are more matches than this limit, therefore, not all matching data has been returned.");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1411");
		dto.setDescription("NMI Discovery. Locality or Postcode required.");
		dto.setExplanation("Either the Locality or Postcode is mandatory in a NMI Discovery Search 1.");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1412");
		dto.setDescription("NMI Discovery. State required.");
		dto.setExplanation("The State is mandatory for a NMI Discovery Search 1.");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1451");
		dto.setDescription("NMI Standing Data: Checksum Wrong");
		dto.setExplanation("The NMI Checksum entered for a NMI Discovery Search does not match the NMI. Either the NMI or NMI Checksum is incorrect.");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1452");
		dto.setDescription("NMI Standing Data: No Access Rule");
		dto.setExplanation("NMI Discovery Search is not allowed for the Role you are acting in. It may be that NMI Discovery Search is allowed in the Jurisdiction but not for your Role. Alternatively it may be that a NMI Discovery Search is not allowed in this Jurisdiction at all.");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1454");
		dto.setDescription("NMI Standing Data: No NMI or Jurisdiction Code");
		dto.setExplanation("The NMI entered could not be found or you have not included the NMI in the batch file.");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		// From here on, each entry sets its severity to "Error" or "Warning". The order of
		// setSeverity and setCode inside a block makes no difference, because the DTO is put into
		// the map only after all its setters have run.
		dto.setSeverity("Error");
		dto.setCode("1910");
		dto.setDescription("Service Order: ServiceOrderSubType does not match ServiceOrderType.");
		// Entries use either an empty explanation or the literal text "EXPLANATION REQUIRED!!".
		// getMarketEventForCode copies either one through unchanged, so a caller that wants to
		// show something else must replace it.
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		// Codes 1912 and 2000 have the same description and differ only in code and severity
		// ("Warning" against "Error"). The same holds for 1940 and 2001, so a caller must go by
		// the code, not the text, to tell them apart.
		dto.setSeverity("Warning");
		dto.setCode("1912");
		dto.setDescription("Service Order: Unable to perform the work within the Required Timeframe, alternative date provided in Explanation.");
		dto.setExplanation("EXPLANATION REQUIRED!!");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setSeverity("Error");
		dto.setCode("2000");
		dto.setDescription("Service Order: Unable to perform the work within the Required Timeframe, alternative date provided in Explanation.");
		dto.setExplanation("EXPLANATION REQUIRED!!");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setSeverity("Warning");
		dto.setCode("1940");
		dto.setDescription("Service Order: Unable to perform the work after hours, alternative time provided in Explanation.");
		dto.setExplanation("EXPLANATION REQUIRED!!");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setSeverity("Error");
		dto.setCode("2001");
		dto.setDescription("Service Order: Unable to perform the work after hours, alternative time provided in Explanation.");
		dto.setExplanation("EXPLANATION REQUIRED!!");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setSeverity("Error");
		dto.setCode("1914");
		dto.setDescription("Service Order: New Request with previously used ServiceOrderID.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setSeverity("Error");
		dto.setCode("1915");
		dto.setDescription("Service Order: Recipient does not support this ServiceOrderType or ServiceOrderSubType.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1957");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: The Request falls outside the Recipient’s regulatory obligations.");
		dto.setExplanation("EXPLANATION REQUIRED!!");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1916");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Invalid AppointmentReference.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setSeverity("Error");
		dto.setCode("1917");
		dto.setDescription("Service Order: Unable to cancel ServiceOrderRequest. Requested work has commenced or is completed.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setSeverity("Error");
		dto.setCode("1918");
		dto.setDescription("Service Order: NMI already allocated for this address.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setSeverity("Error");
		dto.setCode("1919");
		dto.setDescription("Service Order: Requested metering configuration is incorrect.");
		dto.setExplanation("EXPLANATION REQUIRED!!");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setSeverity("Error");
		dto.setCode("1941");
		dto.setDescription("Service Order: No Meter at Site.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1937");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Unable To Cancel, Original Request Not Received.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1938");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Previous Cancellation Already Processed.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1945");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Initiator Is Not Permitted To Raise This Service Order Type.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1944");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Rejection – Site already de-energised.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1956");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Request submitted by another Initiator.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1955");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: ServiceOrderID value of the original Request that was rejected is not in SpecialInstructions.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1954");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: ScheduledDate greater than 100 calendar days in the future.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1953");
		dto.setSeverity("Warning");
		dto.setDescription("Service Order: Documentation Required.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1967");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: \"Replace\" ServiceOrderRequest sent without the prior agreement of the Recipient");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1964");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Unable To Cancel, Original Request Rejected.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1952");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Invalid Multiple Service Order Combination.");
		dto.setExplanation("EXPLANATION REQUIRED!!");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("2002");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Unable to perform the work due to unacceptable notice period provided, alternative time provided in Explanation.");
		dto.setExplanation("EXPLANATION REQUIRED!!");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("2004");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Unable to perform Service Order due to communications disabled.");
		dto.setExplanation("EXPLANATION REQUIRED!!");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("2005");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Unable to perform Service Order as communications does not exist.");
		dto.setExplanation("EXPLANATION REQUIRED!!");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("2006");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Service Not Provided.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("2007");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: No Contract for Service.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("2009");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: No Comms.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("2010");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Unknown Connection Status.");
		dto.setExplanation("EXPLANATION REQUIRED!!");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("2011");
		dto.setSeverity("Warning");
		dto.setDescription("Service Order: Meter Not Retrieved.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("2012");
		dto.setSeverity("Warning");
		dto.setDescription("Service Order: Site Already Energised.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("2013");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Shared Supply Point.");
		dto.setExplanation("EXPLANATION REQUIRED!!");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("2014");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Tariff Change Not Approved.");
		dto.setExplanation("EXPLANATION REQUIRED!!");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1921");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: ActualDateAndTime is after the date and time the ServiceOrderResponse was sent.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1951");
		dto.setSeverity("Warning");
		dto.setDescription("Service Order: Product Code does not match requested work.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1922");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Appointment Notification does not match a ServiceOrderRequest.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		// Three-digit codes such as 201, 202 and 206 are stored as plain strings, so a lookup must
		// pass "201" exactly. A zero-padded form falls through to the unknown-code branch.
		dto.setCode("201");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Data Missing. Details should be in explanation.");
		dto.setExplanation("EXPLANATION REQUIRED!!");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("202");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Invalid Data. Details should be in explanation.");
		dto.setExplanation("EXPLANATION REQUIRED!!");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1950");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Mandatory field not populated. Missing field(s) should be listed in Explanation.");
		dto.setExplanation("EXPLANATION REQUIRED!!");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1924");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: NMI Checksum invalid.");
		dto.setExplanation("");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("206");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Recipient did not initiate request.");
		dto.setExplanation("EXPLANATION REQUIRED!!");
		themap.put(dto.getCode(), dto);
		
		dto = new MarketEventDto();
		dto.setSource_row_type("NEM");
		dto.setCode("1923");
		dto.setSeverity("Error");
		dto.setDescription("Service Order: Recipient is not responsible for the supplied NMI.");
		dto.setExplanation("EXPLANATION REQUIRED!!");
		themap.put(dto.getCode(), dto);
	}

	/**
	 * For a known code, returns a new event, so a caller that changes the returned object (for
	 * instance by setting its row ids or explanation) does not alter the template that every later
	 * lookup copies. Example: getMarketEventForCode("1451") yields code "1451", row type "NEM" and
	 * the checksum description copied from the table.
	 */
	public static MarketEventDto getMarketEventForCode(String aemoCode)
	{
		// A null code is not rejected. HashMap accepts null in containsKey, and no null key is
		// ever put, so null takes the else branch and the description ends in "null".
		if (themap.containsKey(aemoCode))
		{
			// Only the seven fields set below are copied; any other field of MarketEventDto keeps
			// the value a new instance starts with.
			MarketEventDto med = new MarketEventDto();
			
			// The map holds no null values, so temp is non-null once containsKey has succeeded.
			MarketEventDto temp = themap.get(aemoCode);
			med.setCode(temp.getCode());
			med.setDescription(temp.getDescription());
			med.setExplanation(temp.getExplanation());
			// Neither row_id nor source_row_id is ever set on the templates, so these copies carry
			// the template defaults, and callers fill them in for the actual row.
			med.setRow_id(temp.getRow_id());
			med.setSeverity(temp.getSeverity());
			med.setSource_row_id(temp.getSource_row_id());
			med.setSource_row_type(temp.getSource_row_type());
			return med;
		}
		else
		{
			// The placeholder supplies any field not set below. The five setters that follow
			// overwrite code, row type, severity, description and explanation, so those values
			// never come from the placeholder.
			MarketEventDto dto = MarketEventDto.getPlaceholderEventDto();
			dto.setCode(aemoCode);
			dto.setSource_row_type("NEM");
			// No table entry sets "Unknown", so callers can tell a lookup miss from an entry that
			// set "Error" or "Warning".
			dto.setSeverity("Unknown");
			// Example: an unmatched "9999" gives severity "Unknown" and a description ending in ":
			// 9999", so the raw code stays visible to whoever reads the event.
			dto.setDescription("Mysterious and/or unknown code returned from AEMO: " + aemoCode);
			// The same fixed text is used for every unmatched code; only the description carries
			// the code itself.
			dto.setExplanation("We don't currently have a match for that code, sorry.");
			return dto;
		}
	}
	
}
