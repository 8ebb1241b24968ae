import java.sql.Connection;

import javax.swing.JOptionPane;

public class Main {

    public static void main(String[] argv) throws Exception {
        // Fall back to the second port when the default one gives no connection
        Constants.localDatabase = new NewConnections("jdbc:mysql://localhost:3306/vertico2014?user=root&password=CHANGE_ME&useUnicode=true&characterEncoding=cp1251&useSSL=false");
        // The test connection goes back to the pool for the update below
        Connection con = Constants.localDatabase.getConnectionFromPool();
        Constants.localDatabase.returnConnectionToPool(con);
        if (con == null) {
            Constants.localDatabase = new NewConnections("jdbc:mysql://localhost:3307/vertico2014?user=root&password=CHANGE_ME&useUnicode=true&characterEncoding=cp1251&useSSL=false");
        }

        VatServiceNew vatService = new VatServiceNew();

        // Only the all-articles update runs here. It catches its own failures, prints them and returns
        // false, so a failed or rolled-back update reaches the user as the warning dialog.
        boolean success = vatService.updateAllProducts();

        if (success) {
            JOptionPane.showMessageDialog(null, "PROMENITE SE IZVRSENI !!!", "", JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(null, "PROMENITE NE SE IZVRSENI !!!", "", JOptionPane.WARNING_MESSAGE);
        }
    }

}
