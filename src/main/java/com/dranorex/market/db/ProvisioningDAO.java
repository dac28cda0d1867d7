/*
 * Looks up the newest provisioning record for one service row and customer, and copies selected
 * columns into a ProvisioningDto. Both int ids are placed straight into the SQL text. The rows are
 * sorted by row_id descending and limited to one, so the highest row_id wins when several rows
 * match. No matching row gives null, and so does an SQLException, after it is logged.
 */
package com.dranorex.market.db;

import com.dranorex.market.dto.ProvisioningDto;
import com.dranorex.market.type.CatsTransferType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import org.apache.log4j.Logger;

public class ProvisioningDAO
{

    private final static Logger logger = Logger.getLogger(ProvisioningDAO.class);

    public ProvisioningDto getProvisioningByServiceRowIdAndCustno(Connection con, int service_row_id, int custno)
    {
        final String sql = " SELECT TOP 1 * "
                           + " FROM tbl_MS_PROVISIONING prov"
                           + " WHERE service_row_id = " + service_row_id + " And custno = " + custno
                           + " ORDER BY row_id DESC ";
        try(PreparedStatement ps = con.prepareStatement(sql); ResultSet rs = ps.executeQuery();)
        {

            // The loop returns on its first pass, so it acts as an if, and an empty result falls
            // through to null.
            while (rs.next())
            {
                ProvisioningDto dto = new ProvisioningDto();
                dto.setNMIClassificationCode(rs.getString("SERVICECLASSIFICATIONCODE"));
                // The TRANSFER_TYPE text is turned into a CatsTransferType through getByKey rather
                // than being stored as text.
                dto.setTransferType(CatsTransferType.getByKey(rs.getString("TRANSFER_TYPE")));
                dto.setDate_sold(rs.getDate("DATE_SOLD"));
                dto.setProposedDate(rs.getDate("DATE_PROPOSED_TRANSFER"));
                dto.setTransferReadType(rs.getString("TRANSFER_READ_TYPE"));
                dto.setNominatedRP(rs.getString("NominatedRP"));
                dto.setNominated_mdp(rs.getString("nominated_mdp"));
                dto.setNominated_mp(rs.getString("nominated_mp"));
                return dto;
            }
        }
        catch (SQLException ex)
        {
            java.util.logging.Logger.getLogger(ProvisioningDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public ProvisioningDto getProvisioningByServiceRowId(Connection con, int serviceRowId)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
