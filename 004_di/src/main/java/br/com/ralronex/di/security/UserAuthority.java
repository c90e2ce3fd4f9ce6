/*
 * Holds a granted authority string that Jackson reads and writes under the JSON key "role". The
 * no-argument constructor supports deserialization, and equality compares the role.
 */
package br.com.ralronex.di.security;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.springframework.security.core.GrantedAuthority;

@EqualsAndHashCode
@NoArgsConstructor
public class UserAuthority implements GrantedAuthority {
    @JsonProperty("role")
    private String role;

    public UserAuthority(String role) {
        this.role = role;
    }

    @Override
    @JsonProperty("role")
    public String getAuthority() {
        return role;
    }

    @Override
    public String toString() {
        return role;
    }
}
