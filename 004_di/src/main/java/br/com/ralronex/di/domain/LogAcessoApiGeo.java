/*
 * Logs one API access: the user's UUID, the endpoint, the access time and the HTTP status. JPA
 * maps it to unico.logacessoapigeo, and it is not audited. Lombok supplies accessors, a no-arg
 * constructor, toString and id-only equality.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;

import java.time.LocalDateTime;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@NoArgsConstructor
@Getter
@Setter
@Table(name = "logacessoapigeo", schema = "unico")
@ToString
@EqualsAndHashCode(of = {"id"})
public class LogAcessoApiGeo implements EloEntity<Long> {

    @EloSequence(sequenceName = "S_LOGACESSOAPIGEO_ID")
    @Id
    private Long id;

    @Column(name = "userid", columnDefinition = "uuid")
    private UUID userid;

    @Column(name = "endpoint", length = 255)
    private String endpoint;

    @Column(name = "accesstime")
    private LocalDateTime accesstime;

    // The status is kept as text of up to 50 characters, not as a number.
    @Column(name = "httpstatus", length = 50)
    private String httpstatus;
}
