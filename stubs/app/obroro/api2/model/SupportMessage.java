// Stand-in for the closed Adscend Media SDK: the support message that ObroroProfile.fetchWithModel sends.
package app.obroro.api2.model;

public class SupportMessage {
}
