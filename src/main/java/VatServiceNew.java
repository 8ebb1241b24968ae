/*
 * Changes the VAT rate id of rows in the article table, one transaction per method, on a
 * connection taken from the shared Constants.localDatabase pool. Each method takes a connection,
 * turns off auto-commit, runs a single UPDATE, commits and returns true. Any exception leads to a
 * rollback attempt, with messages printed to standard error, and a result of false. The connection
 * goes back to the pool in finally on every path. Calls share only the pool, so if two calls touch
 * the same rows, the later call's rate wins.
 */
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class VatServiceNew {

    /**
     * Sets rate id 1 on every article, since the statement has no WHERE clause. If the pool hands
     * back null, setAutoCommit throws a NullPointerException, which the catch below absorbs, so
     * the method returns false.
     */
    public boolean updateAllProducts() {
        boolean result = false;
        Connection con = null;
        try {
            con = Constants.localDatabase.getConnectionFromPool();
            // With auto-commit off, the UPDATE only takes effect at commit, so rollback can still
            // undo it.
            con.setAutoCommit(false);
            String preQueryStatement = "UPDATE article set article.vat_rates_id=1 ";

            try (PreparedStatement pStmnt = con.prepareStatement(preQueryStatement)) {
                pStmnt.executeUpdate();
            }
            con.commit();
            result = true;
        } catch (Exception e) {
            if (con != null) {
                try {
                    System.err.print("Transaction is being rolled back: " + e);
                    con.rollback();
                } catch (SQLException excep) {
                    System.err.print(" " + excep);
                }
            }
        } finally {
            // Also runs when con is still null, so the pool is handed null in that case.
            Constants.localDatabase.returnConnectionToPool(con);
        }
        return result;
    }

    /**
     * Sets rate id 3 only on articles whose description matches none of the patterns. For example,
     * "TNG 12kg" matches 'TNG%' and keeps its rate, while "Bread" gets 3. Rows with a NULL
     * description are left alone, because NOT LIKE on NULL is not true in SQL.
     */
    public boolean updateProductsWithoutGas() {
        boolean result = false;
        Connection con = null;
        try {
            con = Constants.localDatabase.getConnectionFromPool();
            con.setAutoCommit(false);
            String preQueryStatement = "UPDATE article set article.vat_rates_id=3 where \n"
                    + " article.description NOT LIKE '%TNG%' \n"
                    + " and article.description NOT LIKE '%ТНГ%' \n"
                    + " and article.description NOT LIKE '%plin%' \n"
                    + " and article.description NOT LIKE '%плин%' \n"
                    + " and article.description NOT LIKE '%gas%' \n"
                    + " and article.description NOT LIKE '%гас%' \n"
                    + " and article.description NOT LIKE '%TNG' \n"
                    + " and article.description NOT LIKE '%ТНГ' \n"
                    + " and article.description NOT LIKE '%plin' \n"
                    + " and article.description NOT LIKE '%плин' \n"
                    + " and article.description NOT LIKE '%gas' \n"
                    + " and article.description NOT LIKE '%гас' \n"
                    + " and article.description NOT LIKE 'TNG%' \n"
                    + " and article.description NOT LIKE 'ТНГ%' \n"
                    + " and article.description NOT LIKE 'plin%' \n"
                    + " and article.description NOT LIKE 'плин%' \n"
                    + " and article.description NOT LIKE 'gas%' \n"
                    + " and article.description NOT LIKE 'гас%' \n"
                    + " and article.description NOT LIKE 'TNG' \n"
                    + " and article.description NOT LIKE 'ТНГ' \n"
                    + " and article.description NOT LIKE 'plin' \n"
                    + " and article.description NOT LIKE 'плин' \n"
                    + " and article.description NOT LIKE 'gas' \n"
                    + " and article.description NOT LIKE 'гас' ";

            try (PreparedStatement pStmnt = con.prepareStatement(preQueryStatement)) {
                pStmnt.executeUpdate();
            }
            con.commit();
            result = true;
        } catch (Exception e) {
            if (con != null) {
                try {
                    System.err.print("Transaction is being rolled back: " + e);
                    con.rollback();
                } catch (SQLException excep) {
                    System.err.print(" " + excep);
                }
            }
        } finally {
            Constants.localDatabase.returnConnectionToPool(con);
        }
        return result;
    }

    /**
     * Sets the given rate id on articles whose description matches any pattern; rows matching none
     * keep their rate. The int is written straight into the SQL text, so 2 produces
     * "vat_rates_id=2".
     */
    public boolean updateProductsDizelIEkstraLesno(int vatRatesId) {
        boolean result = false;

        Connection con = null;
        try {
            con = Constants.localDatabase.getConnectionFromPool();
            con.setAutoCommit(false);

            // Matches diesel and extra light fuel oil in Latin and Cyrillic spelling
            String preQueryStatement = "UPDATE article set article.vat_rates_id=" + vatRatesId + " where \n"
                    + " article.description LIKE '%DIZEL%' \n"
                    + " or article.description LIKE '%dizel%' \n"
                    + " or article.description LIKE '%ДИЗЕЛ%' \n"
                    + " or article.description LIKE '%дизел%' \n"
                    + " or article.description LIKE '%EKSTRA LESNO%' \n"
                    + " or article.description LIKE '%ekstra lesno%' \n"
                    + " or article.description LIKE '%ЕКСТРА ЛЕСНО%' \n"
                    + " or article.description LIKE '%екстра лесно%' \n";

            try (PreparedStatement pStmnt = con.prepareStatement(preQueryStatement)) {
                pStmnt.executeUpdate();
            }
            // The commit covers every matching row at once, so either all of them change or, after
            // a rollback, none do.
            con.commit();
            result = true;
        } catch (Exception e) {
            if (con != null) {
                try {
                    System.err.print("Transaction is being rolled back: " + e);
                    con.rollback();
                } catch (SQLException excep) {
                    System.err.print(" " + excep);
                }
            }
        } finally {
            Constants.localDatabase.returnConnectionToPool(con);
        }

        return result;
    }

}
