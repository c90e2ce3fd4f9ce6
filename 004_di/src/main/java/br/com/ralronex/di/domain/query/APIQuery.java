/*
 * Maps a unico.apiquery row, adding to the base query the target URL and the HTTP method used to
 * call it.
 */
package br.com.ralronex.di.domain.query;

import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.enums.Method;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.validator.constraints.Length;

/**
 * Query answered by an HTTP endpoint returning JSON. The path is the complete URL.
 */
@Entity
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
@Table(name = "unico.apiquery")
public class APIQuery extends AbstractQuery {

    /**
     * Limited to 4000 characters both by validation and by the column length, so a longer URL
     * fails validation before it reaches the database.
     */
    @NotNull
    @Length(max = 4000)
    @Column(length = 4000)
    @Caption("URL")
    private String path;

    /**
     * Stored by constant name, so the column holds the verb text; new queries start with GET.
     */
    @NotNull
    @Enumerated(EnumType.STRING)
    @Caption("Método")
    private Method method = Method.GET;
}
