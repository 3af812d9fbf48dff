/*
 * Immutable value of three ints; equality, hashing and text form are all based on all three
 * fields.
 */
package app.purchase.ui;

public final class PremiumInfo {
    public final int num;
    public final int icon;
    public final int desc;

    public PremiumInfo(int num, int icon, int desc) {

        this.num = num;
        this.icon = icon;
        this.desc = desc;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof test also rejects null.
        if (!(other instanceof PremiumInfo)) return false;
        PremiumInfo copy = (PremiumInfo) other;
        return num == copy.num && icon == copy.icon && desc == copy.desc;
    }

    @Override
    public int hashCode() {
        // Standard multiply-by-31 combination: (1, 2, 3) gives (1*31 + 2)*31 + 3 = 1026. Equal
        // objects always hash alike.
        return (num * 31 + icon) * 31 + desc;
    }


    @Override
    public String toString() {
        return "PremiumInfo(num="
                + num
                + ", icon="
                + icon
                + ", desc="
                + desc
                + ")";
    }
}
