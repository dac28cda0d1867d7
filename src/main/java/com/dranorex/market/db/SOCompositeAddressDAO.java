/*
 * Saves and reads SOCompositeAddress records in tbl_MS_SO_CompositeAddress. save is the entry
 * point: an object with a positive id updates its row, and any other object is inserted and
 * receives its generated id. Both paths bind the same 37 address columns through populate, so the
 * column order in both SQL texts must match its parameter indexes. loadAddress rebuilds an object
 * from a row by id. Failures are logged rather than thrown, so callers see them only as an
 * unchanged id or an empty object.
 */
package com.dranorex.market.db;

import aemo.asexml.AustralianStructuredAddressComponents;

import com.dranorex.global.genericdb.DBType;
import com.dranorex.market.dto.serviceorders.SOCompositeAddress;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

public class SOCompositeAddressDAO
{

    private static Logger logger = Logger.getLogger(SOCompositeAddressDAO.class);

    /**
     * Manual check run: it connects to SQL Server using the URL in the
     * DBType.URL_OVERRIDE_PROPERTY system property, saves a freshly built SOCompositeAddress and
     * prints its id, then loads the row with id 3 and prints that id. If the fresh object's id is
     * not positive, it is written only when isNonTrivial accepts it; otherwise the first printed
     * id is the one it already held. Any exception, including a failed connection, is printed and
     * not rethrown.
     */
    public static void main(String[] args)
    {
        String constr = System.getProperty(DBType.URL_OVERRIDE_PROPERTY);

        try(Connection con = DBType.SQLServer.getConnection(constr))
        {
            {
                SOCompositeAddressDAO socada = new SOCompositeAddressDAO();
                SOCompositeAddress soca = new SOCompositeAddress();
                socada.save(con, soca);
                System.out.println("id = " + soca.getId());
                soca = socada.loadAddress(con, 3);
                System.out.println("id = " + soca.getId());
            }

        }
        catch (Exception e)
        {
            System.out.println("Tried to save bogus transaction processing message but couldn't.  Very suspicious.");
            e.printStackTrace();
        }

    }

    public SOCompositeAddressDAO()
    {

    }

    /**
     * Returns the row with the given id, built by the SOCompositeAddress(ResultSet) constructor.
     * No row, or any exception while preparing, binding or reading, gives a newly built empty
     * SOCompositeAddress instead. The result is therefore never null, and a caller cannot tell a
     * missing row from a failure by checking for null.
     */
    public SOCompositeAddress loadAddress(Connection con, int id)
    {
        String SQL = "SELECT * FROM tbl_MS_SO_CompositeAddress WHERE id = ?";

        try
        {
            try (PreparedStatement ps = con.prepareStatement(SQL))
            {
                ps.setInt(1, id);
                ResultSet rs = ps.executeQuery();
                // The body returns at once, so only the first row is ever used.
                while (rs.next())
                {
                    return new SOCompositeAddress(rs);
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Trying to load CompositeAddress: " + id, e);
        }
        return new SOCompositeAddress();
    }

    /**
     * A null argument returns 0 without touching the database, an id above 0 means an UPDATE of an
     * existing row, and 0 or a negative id means an INSERT. The id is read after the write, so an
     * insert that succeeds returns the generated key, while an insert that is skipped or fails
     * returns the id the object came in with. Example: a new object with id 0 that passes
     * isNonTrivial and gets identity 42 returns 42.
     */
    public int save(Connection con, SOCompositeAddress soca)
    {
        if (soca == null)
        {
            return 0;
        }

        if (soca.getId() > 0)
        {
            updateCompositeAddress(con, soca);
        }
        else
        {
            insertCompositeAddress(con, soca);
        }
        return soca.getId();
    }

    /**
     * Overwrites all 37 address columns of the matching row. Any field missing from the object
     * replaces the stored value with null or an empty string rather than leaving it alone. Unlike
     * the insert, this path has no isNonTrivial check, and its errors are logged and swallowed.
     */
    private void updateCompositeAddress(Connection con, SOCompositeAddress soca)
    {
        String SQL = "UPDATE tbl_MS_SO_CompositeAddress "
                     + "SET  internationalCountryCode = ?\n"
                     + "  ,internationalPostCode = ?\n"
                     + "  ,internationalUnstructuredLineOne = ?\n"
                     + "  ,internationalUnstructuredLineTwo = ?\n"
                     + "  ,internationalUnstructuredLineThree = ?\n"
                     + "  ,internationalUnstructuredLineFour = ?\n"
                     + "  ,internationalUnstructuredLineFive = ?\n"
                     + "  ,internationalUnstructuredLineSix = ?\n"
                     + "  ,australianPostCode = ?\n"
                     + "  ,australianStateOrTerritory = ?\n"
                     + "  ,australianSuburb = ?\n"
                     + "  ,australianDeliveryPointIdentifier = ?\n"
                     + "  ,australianUnstructuredLineOne = ?\n"
                     + "  ,australianUnstructuredLineTwo = ?\n"
                     + "  ,australianUnstructuredLineThree = ?\n"
                     + "  ,structuredFlatOrUnitType = ?\n"
                     + "  ,structuredFlatOrUnitNumber = ?\n"
                     + "  ,structuredFloorOrLevelType = ?\n"
                     + "  ,structuredFloorOrLevelNumber = ?\n"
                     + "  ,structuredBuildingOrPropertyNameOne = ?\n"
                     + "  ,structuredBuildingOrPropertyNameTwo = ?\n"
                     + "  ,structuredHouseNumberOne = ?\n"
                     + "  ,structuredHouseNumberSuffixOne = ?\n"
                     + "  ,structuredHouseNumberTwo = ?\n"
                     + "  ,structuredHouseNumberSuffixTwo = ?\n"
                     + "  ,structuredLotNumber = ?\n"
                     + "  ,structuredStreetNameOne = ?\n"
                     + "  ,structuredStreetTypeOne = ?\n"
                     + "  ,structuredStreetSuffixOne = ?\n"
                     + "  ,structuredStreetNameTwo = ?\n"
                     + "  ,structuredStreetTypeTwo = ?\n"
                     + "  ,structuredStreetSuffixTwo = ?\n"
                     + "  ,structuredPostalDeliveryType = ?\n"
                     + "  ,structuredPostalDeliveryPrefix = ?\n"
                     + "  ,structuredPostalDeliveryNumber = ?\n"
                     + "  ,structuredPostalDeliverySuffix = ?\n"
                     + "  ,structuredLocationDescription = ? "
                     + " WHERE id = ?";

        try (PreparedStatement ps = con.prepareStatement(SQL))
        {
            populate(ps, soca);
            // populate fills parameters 1 to 37, so the id placeholder in the WHERE clause is the
            // 38th; binding it after populate keeps the numbering in step with the SQL text.
            ps.setInt(38, soca.getId()); //Guaranteed to be greater than 0, since this is an update SQL-command
            ps.executeUpdate();
        }
        catch (Exception e)
        {
            logger.error("Couldn't update the contactable person", e);
        }

    }

    /**
     * Writes a row only when the object is non-null and isNonTrivial returns true; otherwise
     * nothing is written and the id is unchanged. The statement is a two-part batch: the INSERT
     * takes 37 placeholders from populate, and the trailing SELECT SCOPE_IDENTITY() returns the
     * identity that insert generated in the same scope, which executeQuery reads back.
     */
    private void insertCompositeAddress(Connection con, SOCompositeAddress soca)
    {
        if (soca == null)
        {
            return;
        }
        if (!soca.isNonTrivial())
        {
            return;
        }
        String SQL = "INSERT INTO tbl_MS_SO_CompositeAddress "
                     + "( \n"
                     + "  internationalCountryCode\n"
                     + ", internationalPostCode\n"
                     + ", internationalUnstructuredLineOne\n"
                     + ", internationalUnstructuredLineTwo\n"
                     + ", internationalUnstructuredLineThree\n"
                     + ", internationalUnstructuredLineFour\n"
                     + ", internationalUnstructuredLineFive\n"
                     + ", internationalUnstructuredLineSix\n"
                     + ", australianPostCode\n"
                     + ", australianStateOrTerritory\n"
                     + ", australianSuburb\n"
                     + ", australianDeliveryPointIdentifier\n"
                     + ", australianUnstructuredLineOne\n"
                     + ", australianUnstructuredLineTwo\n"
                     + ", australianUnstructuredLineThree\n"
                     + ", structuredFlatOrUnitType\n"
                     + ", structuredFlatOrUnitNumber\n"
                     + ", structuredFloorOrLevelType\n"
                     + ", structuredFloorOrLevelNumber\n"
                     + ", structuredBuildingOrPropertyNameOne\n"
                     + ", structuredBuildingOrPropertyNameTwo\n"
                     + ", structuredHouseNumberOne\n"
                     + ", structuredHouseNumberSuffixOne\n"
                     + ", structuredHouseNumberTwo\n"
                     + ", structuredHouseNumberSuffixTwo\n"
                     + ", structuredLotNumber\n"
                     + ", structuredStreetNameOne\n"
                     + ", structuredStreetTypeOne\n"
                     + ", structuredStreetSuffixOne\n"
                     + ", structuredStreetNameTwo\n"
                     + ", structuredStreetTypeTwo\n"
                     + ", structuredStreetSuffixTwo\n"
                     + ", structuredPostalDeliveryType\n"
                     + ", structuredPostalDeliveryPrefix\n"
                     + ", structuredPostalDeliveryNumber\n"
                     + ", structuredPostalDeliverySuffix\n"
                     + ",structuredLocationDescription \n"
                     + ") VALUES "
                     + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);"
                     + " SELECT SCOPE_IDENTITY();";

        try (PreparedStatement ps = con.prepareStatement(SQL))
        {
            populate(ps, soca);
            ResultSet rs = ps.executeQuery();
            // Stores the generated identity in the object so that save can return it.
            while (rs.next())
            {
                soca.setId(rs.getInt(1));
            }
        }
        catch (Exception e)
        {
            logger.error("Couldn't insert the contactable person", e);
        }
    }

    /**
     * Binds parameters 1 to 37 in the column order shared by the UPDATE and INSERT texts, so a
     * column added or moved in either statement needs a matching index change here. Missing parts
     * of the address are bound as null, except the international unstructured lines and the
     * building names, which default to empty strings. The international, international
     * unstructured and Australian address objects are dereferenced without checks, so they must be
     * non-null.
     */
    private void populate(PreparedStatement ps, SOCompositeAddress soca) throws SQLException
    {
        ps.setString(1, soca.getInternationalAddress().getCountryCode());
        ps.setString(2, soca.getInternationalAddress().getPostCode());

        // Up to six international unstructured lines fill parameters 3 to 8. The counter rises
        // after each copy, and the loop stops once it passes 5. With eight lines only the first
        // six are used; with two lines, slots 2 to 5 stay empty strings.
        List<String> le = soca.getInternationalUnstructuredAddress().getAddressLine();
        String[] les = new String[]{"", "", "", "", "", ""};
        int i = 0;
        for (String x : le)
        {
            les[i] = x;
            if (++i > 5)
            {
                break;
            }
        }
        ps.setString(3, les[0]);
        ps.setString(4, les[1]);
        ps.setString(5, les[2]);
        ps.setString(6, les[3]);
        ps.setString(7, les[4]);
        ps.setString(8, les[5]);
        ps.setString(9, soca.getAustralianAddress().getPostCode());
        // State, suburb and delivery point identifier are nested objects that may be null. Each is
        // bound as null in that case and otherwise converted to text with value(), getValue() or
        // toString() respectively.
        if (soca.getAustralianAddress().getStateOrTerritory() == null)
        {
            ps.setString(10, null);
        }
        else
        {
            ps.setString(10, soca.getAustralianAddress().getStateOrTerritory().value());
        }
        if (soca.getAustralianAddress().getSuburbOrPlaceOrLocality() == null)
        {
            ps.setString(11, null);
        }
        else
        {
            ps.setString(11, soca.getAustralianAddress().getSuburbOrPlaceOrLocality().getValue());
        }
        if (soca.getAustralianAddress().getDeliveryPointIdentifier() == null)
        {
            ps.setString(12, null);
        }
        else
        {
            ps.setString(12, soca.getAustralianAddress().getDeliveryPointIdentifier().toString());
        }
        ps.setString(13, soca.getAustralianUnstructuredLineOne());
        ps.setString(14, soca.getAustralianUnstructuredLineTwo());
        ps.setString(15, soca.getAustralianUnstructuredLineThree());
        // With no structured address, parameters 16 to 36 are all null. Otherwise each structured
        // component below fills its own block of parameters independently.
        AustralianStructuredAddressComponents strucAdd = soca.getAustralianAddress().getStructuredAddress();
        if (strucAdd == null)
        {
            ps.setString(16, null);
            ps.setString(17, null);
            ps.setString(18, null);
            ps.setString(19, null);
            ps.setString(20, null);
            ps.setString(21, null);
            ps.setString(22, null);
            ps.setString(23, null);
            ps.setString(24, null);
            ps.setString(25, null);
            ps.setString(26, null);
            ps.setString(27, null);
            ps.setString(28, null);
            ps.setString(29, null);
            ps.setString(30, null);
            ps.setString(31, null);
            ps.setString(32, null);
            ps.setString(33, null);
            ps.setString(34, null);
            ps.setString(35, null);
            ps.setString(36, null);
        }
        else
        {
            if (strucAdd.getFlatOrUnit() == null)
            {
                ps.setString(16, null);
                ps.setString(17, null);
            }
            else
            {
                // The unit type may be null by itself while the unit number is still bound.
                ps.setString(16, strucAdd.getFlatOrUnit().getFlatOrUnitType() == null ? null : strucAdd.getFlatOrUnit().getFlatOrUnitType().value());
                ps.setString(17, strucAdd.getFlatOrUnit().getFlatOrUnitNumber());
            }
            if (strucAdd.getFloorOrLevel() == null)
            {
                ps.setString(18, null);
                ps.setString(19, null);
            }
            else
            {
                ps.setString(18, strucAdd.getFloorOrLevel().getFloorOrLevelType() == null ? null : strucAdd.getFloorOrLevel().getFloorOrLevelType().value());
                // The floor number is read without a check, so a floor element that is present
                // must carry a number.
                ps.setString(19, strucAdd.getFloorOrLevel().getFloorOrLevelNumber().getValue());
            }
            // Building names default to empty strings. Any exception from reading the first or
            // second entry, such as a list shorter than that index, is swallowed and leaves that
            // slot empty. Example: one name gives parameter 20 that name and parameter 21 an empty
            // string.
            String[] buildings = new String[]{"", ""};
            try
            {
                buildings[0] = strucAdd.getBuildingOrPropertyName().get(0);
            }
            catch (Exception e)
            {
            }
            try
            {
                buildings[1] = strucAdd.getBuildingOrPropertyName().get(1);
            }
            catch (Exception e)
            {
            }
            ps.setString(20, buildings[0]);
            ps.setString(21, buildings[1]);
            // House one fills parameters 22 and 23, and house two fills 24 and 25. With one house
            // the second pair is null, and with no house all four are null. Each house number
            // becomes text by concatenation with an empty string.
            List<AustralianStructuredAddressComponents.House> houses = strucAdd.getHouse();
            if (!houses.isEmpty())//Only insert the first two houses, in case there are more.
            {
                AustralianStructuredAddressComponents.House h = houses.get(0);
                ps.setString(22, "" + h.getHouseNumber());
                ps.setString(23, h.getHouseNumberSuffix() == null ? null : h.getHouseNumberSuffix().getValue());
                if (houses.size() > 1)
                {
                    AustralianStructuredAddressComponents.House h2 = houses.get(1);
                    ps.setString(24, "" + h2.getHouseNumber());
                    ps.setString(25, h2.getHouseNumberSuffix() == null ? null : h2.getHouseNumberSuffix().getValue());
                }
                else
                {
                    ps.setString(24, null);
                    ps.setString(25, null);
                }
            }
            else
            {
                ps.setString(22, null);
                ps.setString(23, null);
                ps.setString(24, null);
                ps.setString(25, null);
            }
            if (strucAdd.getLot() == null)
            {
                ps.setString(26, null);
            }
            else
            {
                ps.setString(26, strucAdd.getLot().getLotNumber());
            }
            // Street one fills parameters 27 to 29 and street two fills 30 to 32, falling back to
            // null in the same way as the houses. The suffix needs two checks because both the
            // suffix element and its value may be absent before value() is read.
            List<AustralianStructuredAddressComponents.Street> streets = strucAdd.getStreet();
            if (!streets.isEmpty()) //Only try to input the first two streets in, in case there are ever more than two supplied.
            {
                AustralianStructuredAddressComponents.Street s = streets.get(0);
                ps.setString(27, "" + s.getStreetName());
                if (s.getStreetType() != null)
                {
                    ps.setString(28, s.getStreetType().getValue());
                }
                else
                {
                    ps.setString(28, null);
                }
                if (s.getStreetSuffix() != null)
                {
                    if (s.getStreetSuffix().getValue() != null)
                    {
                        ps.setString(29, s.getStreetSuffix().getValue().value());
                    }
                    else
                    {
                        ps.setString(29, null);
                    }
                }
                else
                {
                    ps.setString(29, null);
                }
                if (streets.size() > 1)
                {
                    AustralianStructuredAddressComponents.Street s2 = streets.get(1);
                    ps.setString(30, "" + s2.getStreetName());
                    ps.setString(31, s2.getStreetType() == null ? null : s2.getStreetType().getValue());
                    if (s2.getStreetSuffix() != null)
                    {
                        if (s2.getStreetSuffix().getValue() != null)
                        {
                            ps.setString(32, s2.getStreetSuffix().getValue().value());
                        }
                        else
                        {
                            ps.setString(32, null);
                        }
                    }
                    else
                    {
                        ps.setString(32, null);
                    }
                }
                else
                {
                    ps.setString(30, null);
                    ps.setString(31, null);
                    ps.setString(32, null);
                }
            }
            else
            {
                ps.setString(27, null);
                ps.setString(28, null);
                ps.setString(29, null);
                ps.setString(30, null);
                ps.setString(31, null);
                ps.setString(32, null);
            }
            // Postal delivery fills parameters 33 to 36 with the type, number prefix, number value
            // and suffix. The delivery number and its value are read without checks, so a postal
            // delivery that is present must carry them; only the type, prefix and suffix may be
            // null.
            AustralianStructuredAddressComponents.PostalDelivery pod = strucAdd.getPostalDelivery();
            if (pod == null)
            {
                ps.setString(33, null);
                ps.setString(34, null);
                ps.setString(35, null);
                ps.setString(36, null);
            }
            else
            {
                ps.setString(33, pod.getPostalDeliveryType() == null ? null : pod.getPostalDeliveryType().value());
                ps.setString(34, pod.getPostalDeliveryNumber().getPostalDeliveryNumberPrefix() == null ? null : pod.getPostalDeliveryNumber().getPostalDeliveryNumberPrefix().getValue());
                ps.setString(35, pod.getPostalDeliveryNumber().getPostalDeliveryNumberValue().getValue().toString());
                ps.setString(36, pod.getPostalDeliveryNumber().getPostalDeliveryNumberSuffix() == null ? null : pod.getPostalDeliveryNumber().getPostalDeliveryNumberSuffix().getValue());
            }
        }
        // The location description is bound outside the structured branch, so it is written
        // whether or not a structured address exists.
        ps.setString(37, soca.getLocationDescription());
    }
}
