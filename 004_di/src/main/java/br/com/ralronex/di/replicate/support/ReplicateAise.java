package br.com.ralronex.di.replicate.support;

/**
 * Interface marcadora para replicar para o sistema Aise
 *
 */
public interface ReplicateAise {
}
