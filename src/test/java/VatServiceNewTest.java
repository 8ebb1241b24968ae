/*
 * Tests VatServiceNew against a live MySQL database. Each test first calls service, which points
 * the shared Constants.localDatabase at a new pool and seeds the article table through rates; it
 * then runs one update and calls rates with no arguments to read back each row's vat_rates_id. The
 * pool must be replaced before VatServiceNew is built, because the service takes its connections
 * from that static field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Runs each update against the vertico2014 database on localhost:3306 (start-db.sh starts one)
 * and reads the rows back. Every row starts with vat_rates_id 9.
 */
public class VatServiceNewTest {

    private static final String URL = "jdbc:mysql://localhost:3306/vertico2014?user=root&password=CHANGE_ME&useUnicode=true&characterEncoding=cp1251&useSSL=false";

    // Replaces the rows of article with the given descriptions and returns their rates by id
    private String rates(String... descriptions) throws Exception {
        Connection con = Constants.localDatabase.getConnectionFromPool();
        // Auto-commit makes each delete and insert persist on its own, so the rows exist before
        // the service runs.
        con.setAutoCommit(true);
        StringBuilder rates = new StringBuilder();
        // With no descriptions the table is left as it is, so the call only reads back the rates.
        if (descriptions.length > 0) {
            con.prepareStatement("DELETE FROM article").executeUpdate();
            PreparedStatement insert = con.prepareStatement("INSERT INTO article (id, description, vat_rates_id) VALUES (?, ?, 9)");
            for (int i = 0; i < descriptions.length; i++) {
                // Ids run 1..n in argument order, so the digits read back line up with the
                // descriptions given.
                insert.setInt(1, i + 1);
                insert.setString(2, descriptions[i]);
                insert.executeUpdate();
            }
        }
        ResultSet rs = con.prepareStatement("SELECT vat_rates_id FROM article ORDER BY id").executeQuery();
        while (rs.next()) {
            // Rates are joined with no separator, so three rows set to 1 read back as "111".
            rates.append(rs.getInt(1));
        }
        Constants.localDatabase.returnConnectionToPool(con);
        return rates.toString();
    }

    private VatServiceNew service(String... descriptions) throws Exception {
        Constants.localDatabase = new NewConnections(URL);
        rates(descriptions);
        return new VatServiceNew();
    }

    @Test
    public void updateAllProductsSetsOneOnEveryRow() throws Exception {
        assertTrue(service("Leb", null, "ДИЗЕЛ").updateAllProducts());
        assertEquals("111", rates());
    }

    @Test
    public void updateProductsWithoutGasKeepsGasAndNullRows() throws Exception {
        assertTrue(service("Leb", "TNG boca", "Плин за готвење", null, "Млеко", "gas").updateProductsWithoutGas());
        // Rows 1 and 5 get rate 3, while rows 2, 3, 4 and 6, including the null description, keep
        // 9.
        assertEquals("399939", rates());
    }

    @Test
    public void updateProductsDizelIEkstraLesnoSetsGivenRate() throws Exception {
        assertTrue(service("Eurodizel", "ДИЗЕЛ гориво", "Масло екстра лесно", "EKSTRA LESNO", "Benzin", null).updateProductsDizelIEkstraLesno(2));
        assertEquals("222299", rates());
    }

    @Test
    public void noServerGivesNullConnectionAndFalse() {
        // No server listens on port 1, so the pool hands out null and the update must return
        // false.
        Constants.localDatabase = new NewConnections("jdbc:mysql://localhost:1/vertico2014?user=root&password=CHANGE_ME&useSSL=false");
        assertNull(Constants.localDatabase.getConnectionFromPool());
        assertFalse(new VatServiceNew().updateAllProducts());
    }

}
