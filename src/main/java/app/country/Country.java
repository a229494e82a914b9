/*
 * Holds one country's display name, telephone dial code and short code as public, mutable fields.
 */
package app.country;

public class Country {
    public String code;
    public String dialCode;
    public String name;

    /**
     * Arguments come in name, dial code, code order, which differs from the order the fields are
     * declared in.
     */
    public Country(String name, String dialCode, String code) {
        this.name = name;
        this.dialCode = dialCode;
        this.code = code;
    }

    @Override
    public String toString() {
        return "CountryObj{name='" + this.name + "', dial_code='" + this.dialCode + "', code='" + this.code + "'}";
    }
}
