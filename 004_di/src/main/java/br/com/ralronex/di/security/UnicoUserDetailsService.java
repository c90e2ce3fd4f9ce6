/*
 * Loads login users and their authorities from the database through Spring's JdbcDaoImpl. The
 * constructor resolves the #{...} schema placeholders in the fixed queries once.
 * loadUsersByUsername builds and evaluates the user query on each call, maps a row to a
 * CustomUserDetails and expires the password of users whose expiry date has passed. JdbcDaoImpl
 * then runs the direct and group authority queries, with groups enabled, and hands the results to
 * createUserDetails. createUserDetails rebuilds the user with those authorities as UserAuthority
 * objects.
 */
package br.com.ralronex.di.security;

import br.com.ralronex.core.config.DBConfigProperties;
import br.com.ralronex.core.el.ELParser;
import br.com.ralronex.core.security.UserDetailsLoader;
import br.com.ralronex.di.config.UnicoProperties;
import br.com.ralronex.di.domain.UsuarioModoAutenticacao;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Profile;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.jdbc.JdbcDaoImpl;
import org.springframework.stereotype.Service;

@Service
@Profile("!cloud")
public class UnicoUserDetailsService extends JdbcDaoImpl implements UserDetailsService, UserDetailsLoader, InitializingBean {

    /**
     * Run with the username read from the row, which the user query already lowercases, so it
     * matches lower(usuario) here.
     */
    public static final String UPDATE_USER_BY_USERNAME = "update #{unico.schema}.usuario " +
        "set senhaexpirada = 'S' " +
        "where lower(usuario) = ? ";
        
    /**
     * Returns direct authorities: one row per recurso linked to the user through usuariorecurso,
     * with the recurso name in the authority column.
     */
    public static final String AUTHORITIES_BY_USERNAME_QUERY = "select lower(a.usuario) as username, b.nome as authority "
        + "from #{unico.schema}.usuario a "
        + "join #{unico.schema}.usuariorecurso c "
        + "   on c.usuario = a.id "
        + "  join #{unico.schema}.recurso b "
        + "   on c.recurso = b.id "
        + "where lower(a.usuario) = ?";
        
    /**
     * JdbcDaoImpl takes the group authority from the third column, which here is the recurso name
     * (e.nome). The distinct keyword removes duplicate rows produced by the joins.
     */
    public static final String GROUP_AUTHORITIES_BY_USERNAME_QUERY = "select distinct a.id, c.nome, e.nome " +
        "  from #{unico.schema}.usuario a " +
        " inner join #{unico.schema}.usuariogrupo b on b.usuario = a.id " +
        " inner join #{unico.schema}.grupo c on c.id = b.grupo " +
        " inner join #{unico.schema}.gruporecurso d on d.grupo = c.id " +
        " inner join #{unico.schema}.recurso e on ( e.id = d.recurso or b.grupo=2) " +
        "where lower(a.usuario) = ? ";

    private final ELParser elParser;

    private final DBConfigProperties properties;

    private final UnicoProperties unicoProperties;

    private final String updateUserSql;

    /**
     * The three fixed queries are evaluated against properties before they are handed to
     * JdbcDaoImpl, so the placeholders are resolved only once, at construction.
     */
    @Autowired
    public UnicoUserDetailsService(JdbcTemplate jdbcTemplate, ELParser elParser, DBConfigProperties properties, UnicoProperties unicoProperties) {
        this.elParser = elParser;
        this.properties = properties;

        setJdbcTemplate(jdbcTemplate);

        updateUserSql = elParser.evaluate(UPDATE_USER_BY_USERNAME, properties);
        setAuthoritiesByUsernameQuery(elParser.evaluate(AUTHORITIES_BY_USERNAME_QUERY, properties));
        setGroupAuthoritiesByUsernameQuery(elParser.evaluate(GROUP_AUTHORITIES_BY_USERNAME_QUERY, properties));
        setEnableGroups(true);

        this.unicoProperties = unicoProperties;
    }

    /**
     * Only the column side of the comparison is lowercased, so the username must already be lower
     * case to match. JdbcDaoImpl treats an empty result as an unknown user and uses only the first
     * row.
     */
    protected List<UserDetails> loadUsersByUsername(String username) {
        return getJdbcTemplate().query(elParser.evaluate(getUserByNameSqlQuery(), properties), new String[]{username}, new RowMapper<UserDetails>() {
            @Override
            public UserDetails mapRow(ResultSet rs, int rowNum) throws SQLException {
                String username = rs.getString("usuario");
                String password = rs.getString("senha");
                long id = rs.getLong("id");
                // Each flag is true only for "S" in any case. A null or any other value means
                // inactive, not locked and not expired, respectively.
                boolean enabled = "S".equalsIgnoreCase(rs.getString("ativo"));
                boolean accountNonLocked = !"S".equalsIgnoreCase(rs.getString("contabloqueada"));
                boolean credentialsNonExpired = !"S".equalsIgnoreCase(rs.getString("senhaexpirada"));
                String authenticationMode = rs.getString("modoautenticacao");
                Date dataExpiracao = rs.getDate("dataExpiracao");
                // The date is compared with today. A date of yesterday expires the credentials,
                // while a date equal to today still passes, because isBefore is strict. The update
                // persists the expiry, so the user stays expired after the date check no longer
                // runs.
                if (dataExpiracao != null && dataExpiracao.toLocalDate().isBefore(LocalDate.now())) {
                    // Usuário com data de expiração vencida: expira a senha em vez de bloquear o usuário
                    credentialsNonExpired = false;
                    getJdbcTemplate().update(updateUserSql, username);
                }
                // Account expiry is always true, and authorities start empty because JdbcDaoImpl
                // loads them separately and passes them to createUserDetails.
                return new CustomUserDetails(username, password, id, enabled, true, credentialsNonExpired, accountNonLocked,
                    UsuarioModoAutenticacao.fromValue(authenticationMode),
                    Collections.<UserAuthority>emptyList()
                );
            }
        });
    }

    /**
     * The cast requires the user to come from loadUsersByUsername above. The username and flags
     * are copied from that row, not from the username argument. Each authority string is wrapped
     * as a UserAuthority.
     */
    protected UserDetails createUserDetails(String username, UserDetails userFromUserQuery, List<GrantedAuthority> combinedAuthorities) {
        CustomUserDetails customUserDetails = (CustomUserDetails) userFromUserQuery;
        List<UserAuthority> authorities = new ArrayList<>();
        for (GrantedAuthority grantedAuthority : combinedAuthorities) {
            authorities.add(new UserAuthority(grantedAuthority.getAuthority()));
        }
        return new CustomUserDetails(userFromUserQuery.getUsername(), userFromUserQuery.getPassword(),
            customUserDetails.getUserId(), userFromUserQuery.isEnabled(), userFromUserQuery.isAccountNonExpired(),
            userFromUserQuery.isCredentialsNonExpired(), userFromUserQuery.isAccountNonLocked(), customUserDetails.getModoAutenticacao(), authorities
        );
    }

    /**
     * The SQL is rebuilt on every call because its shape depends on the cloud property. When that
     * property is false, the password comes from the unico user or, if that is null, from the
     * linked aise user matched by idunico.
     */
    private String getUserByNameSqlQuery() {
        StringBuilder sql = new StringBuilder("SELECT a.id,\n");
        sql.append("lower(a.usuario) as usuario,\n");
        if (this.unicoProperties.getCloud()) {
            sql.append(" a.senha, \n");
        } else {
            sql.append(" coalesce(a.senha,b.senha) as senha,\n");
        }
        sql.append("       a.ativo," + "\n");
        sql.append("       a.email," + "\n");
        sql.append("       a.contabloqueada," + "\n");
        sql.append("       a.senhaexpirada," + "\n");
        sql.append("       a.modoautenticacao," + "\n");
        sql.append("       a.dataExpiracao" + "\n");
        sql.append(" FROM #{unico.schema}.usuario a" + "\n");
        if (!this.unicoProperties.getCloud()) {
            sql.append(" left outer join #{aise.schema}.usuario b\n");
            sql.append("    on b.idunico = a.id\n");
        }
        sql.append(" WHERE lower(a.usuario) = ?" + "\n");
        // Rows marked invalid are excluded. Only 'N' or NULL in the invalido column can produce a
        // login.
        sql.append(" AND  (a.invalido = 'N' OR a.invalido IS NULL)\n");
        return sql.toString();
    }

}
