package net.raldenix.sloth.common.clans.warps;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A named clan warp; a null or empty password means none.
 */
@Data
@AllArgsConstructor
public class ClanWarp {
    private String name;
    private SlothLocation location;
    private String password;

    public boolean hasPassword() {
        return password != null && !password.isEmpty();
    }
}
