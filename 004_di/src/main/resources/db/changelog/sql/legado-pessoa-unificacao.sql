-- Legacy tables whose triggers PessoasDuplicadasService disables while it merges persons (R14).
create table if not exists ${db.aise.schema}.tribproprietario (id int8 not null, primary key (id));
create or replace function ${db.aise.schema}.tg_insertproprietariohistory() returns trigger language plpgsql as $$ begin return new; end $$;
create trigger tg_insertproprietariohistory before insert or update on ${db.aise.schema}.tribproprietario for each row execute function ${db.aise.schema}.tg_insertproprietariohistory();
create table if not exists ${db.contabilidade.schema}.empenho (id int8 not null, primary key (id));
create or replace function ${db.contabilidade.schema}.trgbiu_empenho() returns trigger language plpgsql as $$ begin return new; end $$;
create trigger trgbiu_empenho before insert or update on ${db.contabilidade.schema}.empenho for each row execute function ${db.contabilidade.schema}.trgbiu_empenho();
create table if not exists ${db.contabilidade.schema}.liquidacao (id int8 not null, primary key (id));
create or replace function ${db.contabilidade.schema}.trgbiu_liquidacao() returns trigger language plpgsql as $$ begin return new; end $$;
create trigger trgbiu_liquidacao before insert or update on ${db.contabilidade.schema}.liquidacao for each row execute function ${db.contabilidade.schema}.trgbiu_liquidacao();
