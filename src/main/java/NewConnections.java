import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pool of connections to one JDBC URL. Connections are opened on demand and kept for the next
 * caller once they are returned.
 */
public class NewConnections {

    private final String url;
    private final List<Connection> pool = new ArrayList<Connection>();

    public NewConnections(String url) {
        this.url = url;
    }

    /**
     * Hands out an idle connection, else opens a new one. Returns null when none can be made.
     */
    public synchronized Connection getConnectionFromPool() {
        if (!pool.isEmpty()) {
            return pool.remove(pool.size() - 1);
        }
        try {
            return DriverManager.getConnection(url);
        } catch (SQLException e) {
            System.err.println("No connection to the database: " + e);
            return null;
        }
    }

    /**
     * Puts the connection back for the next caller. A null connection is ignored.
     */
    public synchronized void returnConnectionToPool(Connection con) {
        if (con != null) {
            pool.add(con);
        }
    }

}
