/*
 * Groups a person's name with up to three phone numbers and a row id, loaded from one ResultSet
 * row or filled through setters. The getters create an empty SOPersonName or SOPhoneNumber on
 * first access, so they never return null. isNonTrivial tests the raw fields instead, so checking
 * does not create those objects.
 */
package com.dranorex.market.dto.serviceorders;

import aemo.asexml.AustralianPhoneNumber;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SOContactablePersonAggregation {
	private static Logger logger=Logger.getLogger(SOContactablePersonAggregation.class);
	private SOPersonName person;
	private SOPhoneNumber firstPhone;
	private SOPhoneNumber secondPhone;
	private SOPhoneNumber thirdPhone;
	private int id;
	public SOContactablePersonAggregation() {
		super();
	}
	
	/**
	 * The phone columns follow the naming scheme built by loadPhone. An error is logged and leaves
	 * the fields after it unset.
	 */
	public SOContactablePersonAggregation(ResultSet rs){
		super();
		try{
			id=rs.getInt("id");
			person=new SOPersonName();
			person.setFamily(rs.getString("familyName"));
			person.setGiven(rs.getString("givenName"));
			person.setPersonNameType(rs.getString("personNameType"));
			person.setSuffix(rs.getString("suffix"));
			person.setTitle(rs.getString("title"));
			firstPhone=loadPhone(rs,"first");
			secondPhone=loadPhone(rs,"second");
			thirdPhone=loadPhone(rs,"third");
		}catch(Exception e){
			logger.error("Couldn't load PersonName/Phone from DB",e);
		}
	}
	
	/**
	 * Only the first phone goes into the list; getFirstPhone supplies an empty number if none was
	 * loaded.
	 */
	public List<AustralianPhoneNumber> getPhones(){
		List<AustralianPhoneNumber> phones=new ArrayList<AustralianPhoneNumber>();
		phones.add(getFirstPhone().getPhoneNumber());
		return phones;
	}

	public SOPersonName getPerson() {
		if(person==null)person=new SOPersonName();
		return person;
	}

	public void setPerson(SOPersonName person) {
		this.person = person;
	}

	public SOPhoneNumber getFirstPhone() {
		if(firstPhone==null)firstPhone=new SOPhoneNumber();
		return firstPhone;
	}

	public void setFirstPhone(SOPhoneNumber firstPhone) {
		this.firstPhone = firstPhone;
	}

	public SOPhoneNumber getSecondPhone() {
		if(secondPhone==null)secondPhone=new SOPhoneNumber();
		return secondPhone;
	}

	public void setSecondPhone(SOPhoneNumber secondPhone) {
		this.secondPhone = secondPhone;
	}

	public SOPhoneNumber getThirdPhone() {
		if(thirdPhone==null)thirdPhone=new SOPhoneNumber();
		return thirdPhone;
	}

	public void setThirdPhone(SOPhoneNumber thirdPhone) {
		this.thirdPhone = thirdPhone;
	}
	
	/**
	 * Builds column names by appending to the given stem, so "first" reads firstComment,
	 * firstNumber, firstPrefix and firstServiceType. The stem has nothing to do with the phone's
	 * own prefix field.
	 */
	private SOPhoneNumber loadPhone(ResultSet rs,String prefix) throws SQLException{
		SOPhoneNumber sopn=new SOPhoneNumber();
		sopn.setComment(rs.getString(prefix+"Comment"));
		sopn.setNumber(rs.getString(prefix+"Number"));
		sopn.setPrefix(rs.getString(prefix+"Prefix"));
		sopn.setServiceType(rs.getString(prefix+"ServiceType"));
		return sopn;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * Second and third phones are not considered. A positive id, a person with a family or given
	 * name, or a first phone with a number is enough.
	 */
	public boolean isNonTrivial(){
		if(id>0)return true;
		if(person!=null&&getPerson().isNonTrivial())return true;
		if(firstPhone!=null&&getFirstPhone().isNonTrivial())return true;
		
		return false;
	}
	

}
