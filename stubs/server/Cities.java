package server;

/** Stand-in server: the cities the platform serves (CityApi). */
class Cities {

    static void register(final StandInServer s) {
        s.route("GET", "/cities", r -> s.table("cities"));
    }
}
