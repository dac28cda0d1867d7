/*
 * One-off migration routines. Each opens a SQL Server connection from the URL override system
 * property, reads rows from a service table, and turns each row into a ServiceCodeVersioningDTO.
 * The DLF, MLF and TNI routines read rows whose code column is not null and save each DTO through
 * ServiceCodeVersioningDAO on the same connection. refreshAllEffectiveDates builds a DTO from each
 * versioning-table row. A failure inside a routine is printed to standard error and ends only that
 * routine.
 */
package com.dranorex.market.aemo;

import com.dranorex.global.genericdb.DBType;
import com.dranorex.market.db.ServiceCodeVersioningDAO;
import com.dranorex.market.dto.ServiceCodeVersioningDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

public class OneOffMigrationHelper {
	private static Logger logger = Logger.getLogger(OneOffMigrationHelper.class);


	/**
	 * Runs the effective-date refresh against the database named by the URL override property.
	 */
	public static void main(String[] args) {
		refreshAllEffectiveDates();

	}



	private static void moveAllDLFsIntoVersioningTable(){

		String constr=System.getProperty(DBType.URL_OVERRIDE_PROPERTY);


		// The inner catch handles query and loop errors. This outer catch sees only failures to
		// open or close the connection.
		try(Connection con=DBType.SQLServer.getConnection(constr)){
			String SQL= "SELECT service_row_id, DLF_Code FROM "+
					"tbl_MS_SERVICE_DETAILS WHERE DLF_Code IS NOT NULL";

			try(PreparedStatement ps=con.prepareStatement(SQL)){
				try(ResultSet rs=ps.executeQuery()){
					while(rs.next()){
						// Column 1 is the service row id and column 2 the code. saveDTO runs on
						// the same connection while the result set is open. An exception on any
						// row ends the loop, so later rows are skipped.
						ServiceCodeVersioningDTO dto=ServiceCodeVersioningDTO.makeDLF(rs.getInt(1), rs.getString(2));
						ServiceCodeVersioningDAO.saveDTO(con, dto);
					}
				}
			}catch (Exception ex){
				System.err.println("Bad DLF migration: "+ex);
			}
		}catch(Exception ex){
			System.err.println("Bad DLF migration: "+ ex);
		}

	}

	private static void moveAllMLFsIntoVersioningTable(){

		String constr=System.getProperty(DBType.URL_OVERRIDE_PROPERTY);


		try(Connection con=DBType.SQLServer.getConnection(constr)){
			String SQL= "SELECT service_row_id, MLF_Code FROM "+
					"tbl_MS_SERVICE_DETAILS WHERE MLF_Code IS NOT NULL";

			try(PreparedStatement ps=con.prepareStatement(SQL)){
				try(ResultSet rs=ps.executeQuery()){
					while(rs.next()){
						// Same shape as the DLF routine, but the DTO is built with makeMLF from
						// MLF_Code.
						ServiceCodeVersioningDTO dto=ServiceCodeVersioningDTO.makeMLF(rs.getInt(1), rs.getString(2));
						ServiceCodeVersioningDAO.saveDTO(con, dto);
					}
				}
			}catch (Exception ex){
				System.err.println("Bad MLF migration: "+ex);
			}
		}catch(Exception ex){
			System.err.println("Bad MLF migration: "+ ex);
		}

	}

	private static void moveAllTNIsIntoVersioningTable(){

		String constr=System.getProperty(DBType.URL_OVERRIDE_PROPERTY);


		try(Connection con=DBType.SQLServer.getConnection(constr)){
			String SQL= "SELECT service_row_id, TNI_code FROM "+
					"tbl_MS_SERVICE_DETAILS WHERE TNI_code IS NOT NULL";

			try(PreparedStatement ps=con.prepareStatement(SQL)){
				try(ResultSet rs=ps.executeQuery()){
					while(rs.next()){
						// Same shape again, using makeTNI on TNI_code.
						ServiceCodeVersioningDTO dto=ServiceCodeVersioningDTO.makeTNI(rs.getInt(1), rs.getString(2));
						ServiceCodeVersioningDAO.saveDTO(con, dto);
					}
				}
			}catch (Exception ex){
				System.err.println("Bad TNI migration: "+ex);
			}
		}catch(Exception ex){
			System.err.println("Bad TNI migration: "+ ex);
		}

	}


	private static void moveAllTLFsIntoVersioningTable(){

		String constr=System.getProperty(DBType.URL_OVERRIDE_PROPERTY);


		try(Connection con=DBType.SQLServer.getConnection(constr)){
			String SQL= "SELECT service_row_id, TLF FROM "+
					"tbl_MS_SERVICE_DETAILS WHERE TLF IS NOT NULL";

			try(PreparedStatement ps=con.prepareStatement(SQL)){
				try(ResultSet rs=ps.executeQuery()){
					while(rs.next()){
						//TLF values are not migrated
					}
				}
			}catch (Exception ex){
				System.err.println("Bad DLF migration: "+ex);
			}
		}catch(Exception ex){
			System.err.println("Bad DLF migration: "+ ex);
		}

	}

	private static void refreshAllEffectiveDates(){

		String constr=System.getProperty(DBType.URL_OVERRIDE_PROPERTY);


		try(Connection con=DBType.SQLServer.getConnection(constr)){
			String SQL= "SELECT * FROM "+
					"tbl_MS_SERVICE_CODE_VERSIONING";

			try(PreparedStatement ps=con.prepareStatement(SQL)){
				try(ResultSet rs=ps.executeQuery()){
					while(rs.next()){
						// Columns are read by name from SELECT *, so the versioning table must
						// keep its service_row_id, Code, Value and row_id columns.
						ServiceCodeVersioningDTO dto=
								ServiceCodeVersioningDTO.makeDTO(rs.getInt("service_row_id"),
										rs.getString("Code"), rs.getString("Value"));
						// makeDTO takes no row id, so the stored row's id is copied on afterwards.
						dto.setRow_id(rs.getInt("row_id"));
					}
				}
			}catch (Exception ex){
				System.err.println("Bad refresh - no biscuit: "+ex);
			}
		}catch(Exception ex){
			System.err.println("Bad refresh - no biscuit: "+ ex);
		}

	}


}
