public class Constants {

    // The pool that Main opens and every VatServiceNew method takes its connection from
    public static NewConnections localDatabase;

}
