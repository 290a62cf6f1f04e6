/*
 * Part of the server stand-in (see StandInServer): the paths of one area.
 */
package standin.server;

class MoneyRoutes {

    static void register(StandInServer server) {
    }
}
