/*
 * Drives NMI discovery requests for service instances in pending state. beginProcessingPendingNMIs
 * collects pending NMIs with their customer group and drops those that already have an initiated,
 * created or requested transaction. For each remaining NMI it builds a helper, looks up the market
 * and service row, writes an INIT transaction and marks the instance PNP. getXML turns the
 * helper's NMI and optional reason into discovery XML.
 */
package com.dranorex.market.aemo;

import com.dranorex.global.genericdb.DBType;
import com.dranorex.market.dto.NMIDiscoverySearchRequestDto;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.xml.file.NMIDiscoverySearchType2XMLMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Fixed to the NMID transaction group. The inherited NMI, marketID, service_row_id, groupno and
 * transaction fields carry state between the static steps.
 */
public class PendingNMIHelper extends AbstractPendingTransactionHelper{

	private static Logger logger = Logger.getLogger(PendingNMIHelper.class);

	/**
	 * Only the four-argument processPendingNMIDiscovery sets this reason.
	 */
	String reason=null;

	public PendingNMIHelper(){
		this.transactionGroup=AEMOTransactionGroup.NMID;
	}

	public PendingNMIHelper(String NMI){
		this();
		this.NMI=NMI;

		this.calculateChecksum();
	}

	public NMIDiscoverySearchRequestDto getDTOForXML(){
		NMIDiscoverySearchRequestDto dto=new NMIDiscoverySearchRequestDto();

		dto.setNmi(NMI);
		// The reason is set on the DTO only when one was given.
		if(reason!=null){
			dto.setReason(reason);
		}

		return dto;

	}

	public boolean populateFromTheDB(Connection con){
		String sql="SELECT market_id, row_id FROM tbl_MS_SERVICE "+
				"WHERE ServiceID = ?";

		try(PreparedStatement ps=con.prepareStatement(sql)){

			ps.setString(1, NMI);

			try(ResultSet rs=ps.executeQuery()){
				if(rs.next()){
					this.marketID=rs.getInt(1);
					service_row_id=rs.getInt(2);
				}else{
					logger.debug("NMI discovery requested but NMI not found: "+NMI);
					this.marketID=1;
					this.service_row_id=-9000;
				}
				return true;
			} catch (Exception ex) {
				logger.error("Problem iterating over the resultset for "
						+ "getting market and groupno \n\t"+ex);
			}

		}catch (Exception ex) {

			logger.error("Problem with NMI "+this.NMI+" when trying to "
					+"get market and groupno from service table \n\t"+ex);


		}
		// Reached only when preparing, running or reading the query throws.
		return false;
	}

	@Override
	public String getXML(){
		NMIDiscoverySearchType2XMLMgr mgr=new NMIDiscoverySearchType2XMLMgr();
		return mgr.generateTransactionXML(this.getDTOForXML());
	}

	protected static List<NMITuple> getAllPendingNMIs(Connection con){
		List<NMITuple> results=new ArrayList<>();

		// The LEFT JOINs keep instances without a matching customer. The market_id <> 0 test drops
		// rows with no matching service, since a NULL market_id fails the comparison.
		String sql="SELECT serv.ServiceID, inst.custno, cust.groupno "+
		"FROM tbl_MS_SERVICE_INSTANCE AS inst LEFT JOIN tbl_MS_SERVICE AS serv "+
				"ON inst.service_row_id = serv.row_id "+
		"LEFT JOIN customer AS cust ON inst.custno = cust.custno "+
				"WHERE inst.status_internal = ? "+
				"AND serv.market_id <> 0";


		try(PreparedStatement ps=con.prepareStatement(sql)){

			ps.setString(1, "PND");

			try(ResultSet rs=ps.executeQuery()){

				while(rs.next()){
					NMITuple nt=new NMITuple();
					nt.nmi=rs.getString(1);
					// getInt returns 0 for a NULL groupno, so instances without a customer get
					// group 0.
					nt.group=rs.getInt("groupno");
					results.add(nt);
				}
			}catch (Exception ex) {

				logger.error("Problem iterating over the resultset for "
						+ "discovering pending NMIs for discovery \n\t"+ex);

			}

		}catch (Exception ex) {

			logger.error("Problem discovering pending NMIs for discovery \n\t"+ex);

		}

		// On an error, the rows read before it are still returned, possibly as an empty list.
		return results;
	}

	/**
	 * This method considers not only where the NMI is pending,
	 * but also if certain conditions are met - e.g. are there any
	 * current transactions in flight?
	 *
	 * @param con the database connection
	 * @return the pending NMIs with no transaction already in flight
	 */
	public static List<NMITuple> getNMIsRequiringAction(Connection con){
		List<NMITuple> results=getAllPendingNMIs(con);
		results=narrowByAlreadyInAction(con, results);
		return results;
	}

	/**
	 * Through the iterator, removes each NMI that has at least one transaction in INIT or
	 * TX_CREATED internal state or REQ market state. The list is changed in place and returned.
	 */
	private static List<NMITuple> narrowByAlreadyInAction(Connection con, List<NMITuple> results){
		Iterator<NMITuple> iter=results.iterator();

		while(iter.hasNext()){
			NMITuple nt=iter.next();
			String nmi=nt.nmi;
			int count=1;

			//looks for any transactions which rule the NMI out - those pending in the
			//system and those requesting NMI discovery

			String sql="SELECT count(*) FROM tbl_MS_TRANSACTION "+
					"WHERE ServiceID = ? "+
					"AND ((internal_state = ? OR internal_state = ?) OR "+
					"(market_state = ?))";

			// One count query runs per NMI. If it throws, the NMI stays in the list and goes on to
			// discovery.
			try(PreparedStatement ps=con.prepareStatement(sql)){
				ps.setString(1, nmi);
				ps.setString(2, "INIT");
				ps.setString(3, "TX_CREATED");
				ps.setString(4, "REQ");

				try(ResultSet rs=ps.executeQuery()){

					if(rs.next()){
						count=rs.getInt(1);

						if(count>0){
							iter.remove();
						}

					}else{
						System.err.println("Count(*) in PendingNMIHelper fubarred for value "+nmi+
								"\n\tBad programmer?  No biscuit?");
					}


				}catch (Exception ex) {
					logger.error("Problem iterating over the resultset for "
							+ "discovering which NMIs are contestable \n\t"+ex);
				}
			}catch (Exception ex) {
				logger.error("Problem discovering contestable NMIs for discovery \n\t"+ex);
			}

		}

		return results;

	}

	public static void beginProcessingPendingNMIs(Connection con){
		List<NMITuple> nmis=getNMIsRequiringAction(con);
		for(NMITuple nt:nmis){
			processPendingNMIDiscovery(con, nt.nmi, nt.group);
		}
	}

	/**
	 * Fills addedBy and transactionDate only when they are unset, then writes the transaction in
	 * INIT state on the caller's connection.
	 */
	public static void sendNMID(Connection con, PendingNMIHelper pnh){

		if(pnh.addedBy==null){
			pnh.addedBy="OrphanNMIProc in PendingNMIhelper";

		}
		if(pnh.transactionDate==null){
			pnh.transactionDate=new Timestamp(System.currentTimeMillis());
		}
		pnh.writeToTransactionTable(con, InternalState.INIT);

	}

	public static void processPendingNMIDiscovery(Connection con,
			String NMI, int group) {

		System.out.println("\n\tTold to start pending on NMI: "+NMI);

		PendingNMIHelper pnh=null;

		try{
			pnh=new PendingNMIHelper(NMI);
			pnh.groupno=group;//we need to pass this one down the line

			// Sending and the PNP status happen only after populate succeeds. Any exception,
			// including one from those steps, marks the instance ERR instead.
			if(pnh.populateFromTheDB(con)){
				sendNMID(con, pnh);
				//mark the service instance as being pending enquiry
				pnh.setStatus(con, "PNP");
			}else{
				System.out.println("populate from the db returned false for NMI:"+NMI+"\tgroup: "+group);
			}

		}catch(Exception ex){
			logger.error("Error in beginProcessingPendingNMIs: ",ex);
			// pnh is null only when the constructor itself threw, and then no status is set.
			if(pnh!=null){
				pnh.setStatus(con, "ERR");
			}
		}

	}

	/**
	 * Variant that carries a reason. Unlike the three-argument form, it prints nothing when
	 * populate fails.
	 */
	public static void processPendingNMIDiscovery(Connection con,
			String NMI, int group, String reason) {

		System.out.println("\n\tType 3 NMID requested for: "+NMI+"\twhy = "+reason);

		PendingNMIHelper pnh=null;


		try{

			pnh=new PendingNMIHelper(NMI);
			pnh.reason=reason;
			pnh.groupno=group;//we need to pass this one down the line

			if(pnh.populateFromTheDB(con)){
				sendNMID(con, pnh);
				//mark the service instance as being pending enquiry
				pnh.setStatus(con, "PNP");
			}


		}catch(Exception ex){
			logger.error("Error in beginProcessingPendingNMIs: ",ex);
			if(pnh!=null){
				pnh.setStatus(con, "ERR");
			}
		}
	}


	/**
	 * Manual run for one fixed NMI with group 1, connecting through the URL override property.
	 */
	public static void main(String[] argv){

		String constr=System.getProperty(DBType.URL_OVERRIDE_PROPERTY);

		String NMI="6102008468";

		try(Connection con=DBType.SQLServer.getConnection(constr)){
			processPendingNMIDiscovery(con, NMI,1);
		}catch(Exception ex){
			System.err.println("Well that didn't go very well: \n\t"+ex);
		}

	}

	@Override
	public AEMOTransactionGroup getAEMOTransactionGroup() {
		return this.transactionGroup;
	}

}
